/*
 * Holds the lists that make up one response: recommended users, tasks, videos, new users, topics
 * and events, each a serializable bean list behind a plain getter and setter.
 */
package com.brimezo.meivliao.ui.guoYuan.bean;

import com.brimezo.meivliao.ui.discover.bean.EventInfo;

import java.io.Serializable;
import java.util.List;

public class GmanInfo implements Serializable {
	
	private List<GuoRecommend> Recommend;
	private List<GuoTask> Task;
	private List<ManVideo> Video;
	private List<ManNewuser> Newuser;
	private List<ManTopic> Topic;
	private List<EventInfo> Event;
	public List<GuoRecommend> getRecommend() {
		return Recommend;
	}
	public void setRecommend(List<GuoRecommend> recommend) {
		Recommend = recommend;
	}
	public List<GuoTask> getTask() {
		return Task;
	}
	public void setTask(List<GuoTask> task) {
		Task = task;
	}
	public List<ManVideo> getVideo() {
		return Video;
	}
	public void setVideo(List<ManVideo> video) {
		Video = video;
	}
	public List<ManNewuser> getNewuser() {
		return Newuser;
	}
	public void setNewuser(List<ManNewuser> newuser) {
		Newuser = newuser;
	}
	/**
	 * The accessors are named ManTopic although the field is Topic, so code that reads or writes
	 * this list through them must use these names.
	 */
	public List<ManTopic> getManTopic() {
		return Topic;
	}
	public void setManTopic(List<ManTopic> topic) {
		Topic = topic;
	}
	public List<EventInfo> getEvent() {
		return Event;
	}
	public void setEvent(List<EventInfo> event) {
		Event = event;
	}
}
