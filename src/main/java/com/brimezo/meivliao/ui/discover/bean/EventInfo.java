package com.brimezo.meivliao.ui.discover.bean;

import java.io.Serializable;

/**
 * Entry of the "Event" list that comes with a shop page. No field of it is read by the app.
 */
public class EventInfo implements Serializable {
}
