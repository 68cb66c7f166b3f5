/*
 * Shows a scrollable list of photo groups, with each row drawing up to twelve thumbnail cells from
 * one DatePicBean's picture list and, unless mFrom is "1", a day-and-month header.
 * onBindViewHolder hides every cell, then reveals as many as the group holds and hands each one to
 * setData. setData loads the thumbnail and decides what a tap does: it opens ShowBigImgActivity
 * directly, opens PhotoGridActivity, or first asks for coins for a private priced photo. Payment
 * goes through sendMoney, which posts to the server and, on success, records the photo id, lowers
 * the cached coin balance and opens the viewer. The click handlers share the money and rate
 * fields, which are rewritten on each tap.
 */
package com.brimezo.meivliao.ui.user.adater;

import android.content.Context;
import android.os.Handler;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.brimezo.meivliao.R;
import com.brimezo.meivliao.common.ApiPaths;
import com.brimezo.meivliao.common.PrefsHelper;
import com.brimezo.meivliao.common.UserSession;
import com.brimezo.meivliao.net.ApiCallback;
import com.brimezo.meivliao.net.HttpClient;
import com.brimezo.meivliao.ui.user.bean.DatePicBean;
import com.brimezo.meivliao.ui.user.bean.PicBean;
import com.brimezo.meivliao.ui.user.view.photo.PhotoGridActivity;
import com.brimezo.meivliao.ui.user.view.photo.ShowBigImgActivity;
import com.brimezo.meivliao.utils.PhotoStorage;
import com.brimezo.meivliao.utils.ToastUtil;
import com.brimezo.meivliao.utils.AppUiUtils;
import com.brimezo.meivliao.utils.log.Logger;
import com.brimezo.meivliao.wdiget.dialog.DialogHelper;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.assist.ImageSize;
import com.nostra13.universalimageloader.core.assist.ViewScaleType;
import com.nostra13.universalimageloader.core.imageaware.NonViewAware;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.TimeZone;

import org.json.JSONObject;

/**
 * Each adapter position is one DatePicBean, and its picture list fills the row's cells in order,
 * so list index i always lands in cell i+1.
 */
public class PhotoListAdapter extends RecyclerView.Adapter<PhotoListAdapter.ViewHolder> {
    private Context context;
    private List<DatePicBean> mList;
    private Handler mhandler;
    /**
     * Calendar fields for the row header are read in this fixed GMT+8 zone, whatever the device
     * zone is.
     */
    public static final TimeZone tz = TimeZone.getTimeZone("GMT+8:00");
    /**
     * Shared by every instance and used only to parse DatePicBean datetime strings of the form
     * year-month-day.
     */
    public static final SimpleDateFormat yearFormat = new SimpleDateFormat("yyyy-MM-dd");
    private Map<Integer, PhotoGridFragmentAdapter> gridAdapterMap = null;
    private Map<Integer, View> viewMap = null;
    private LayoutInflater inflater;
    /**
     * Both are rewritten by every thumbnail tap before use, so a value never carries over from one
     * tap to the next; paySuccess also writes money.
     */
    private String money, rate;
    private String userId;
    /**
     * When this is "1", row headers are hidden, the first cell of each group opens
     * PhotoGridActivity, and taps skip the payment checks entirely.
     */
    private String mFrom;

    /**
     * The list is kept by reference here, unlike setList, so changes the caller makes to it show
     * up after the next notify.
     */
    public PhotoListAdapter(Context context,List<DatePicBean> datepicList,String from,String userId,Handler mhandler) {
        this.context = context;
        gridAdapterMap = new HashMap<Integer, PhotoGridFragmentAdapter>();
        viewMap = new HashMap<Integer, View>();
        this.mList = datepicList;
        this.mFrom = from;
        this.userId = userId;
        this.mhandler=mhandler;
    }

    /**
     * Replaces the whole data set and redraws every row.
     */
    public void setList(List<DatePicBean> list) {
        if(list!=null) {
            // Copying the list detaches the adapter from later changes to the caller's list.
            this.mList = new ArrayList<DatePicBean>(list);
        }else{
            this.mList = new ArrayList<DatePicBean>();
        };
        // Every position may change, so all rows are rebound rather than notifying a narrower
        // range.
        notifyDataSetChanged();
    }

    @Override
    @NonNull
    public PhotoListAdapter.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        // Attaching to the parent is left to RecyclerView, which is why attachToRoot is false.
        View itemView = LayoutInflater.from(parent.getContext()).inflate(R.layout.frg_user_photo_item, parent, false);
        PhotoListAdapter.ViewHolder holder = new PhotoListAdapter.ViewHolder(itemView);
        return holder;
    }

    @Override
    public void onBindViewHolder(@NonNull PhotoListAdapter.ViewHolder holder, int position) {
        // The bound holder may be recycled from another row, so all cell and overlay visibility
        // set here must be reset first.
        DatePicBean item = mList.get(position);
        // Starting with every cell GONE means a group with no pictures, or more than twelve, shows
        // no cells, because no branch below matches those sizes.
        holder.photo_re01.setVisibility(View.GONE);
        holder.photo_re02.setVisibility(View.GONE);
        holder.photo_re03.setVisibility(View.GONE);
        holder.photo_re04.setVisibility(View.GONE);
        holder.photo_re05.setVisibility(View.GONE);
        holder.photo_re06.setVisibility(View.GONE);
        holder.photo_re07.setVisibility(View.GONE);
        holder.photo_re08.setVisibility(View.GONE);
        holder.photo_re09.setVisibility(View.GONE);
        holder.photo_re10.setVisibility(View.GONE);
        holder.photo_re11.setVisibility(View.GONE);
        holder.photo_re12.setVisibility(View.GONE);

        // The blur overlays are switched on only by setData for private photos, so they must be
        // cleared here or a recycled row would keep them.
        holder.img_slur01.setVisibility(View.GONE);
        holder.img_slur02.setVisibility(View.GONE);
        holder.img_slur03.setVisibility(View.GONE);
        holder.img_slur04.setVisibility(View.GONE);
        holder.img_slur05.setVisibility(View.GONE);
        holder.img_slur06.setVisibility(View.GONE);
        holder.img_slur07.setVisibility(View.GONE);
        holder.img_slur08.setVisibility(View.GONE);
        holder.img_slur09.setVisibility(View.GONE);
        holder.img_slur10.setVisibility(View.GONE);
        holder.img_slur11.setVisibility(View.GONE);
        holder.img_slur12.setVisibility(View.GONE);


        // A parse failure below jumps to the catch after the cells were hidden, so that row shows
        // no thumbnails at all.
        if (item != null) {
            try {
                // In mode "1" the date header is dropped and only the thumbnails show.
                if("1".equals(mFrom)){
                    holder.rl_date.setVisibility(View.GONE);
                }else{
                    holder.rl_date.setVisibility(View.VISIBLE);
                    String date = item.getDatetime();
                    Calendar time = Calendar.getInstance();
                    // The instance from the line above is replaced, so only this GMT+8 calendar is
                    // used.
                    time = Calendar.getInstance(tz);
                    // The string is parsed in the formatter's own zone and the instant is then
                    // read back in GMT+8; a missing or malformed date throws ParseException.
                    time.setTimeInMillis((yearFormat.parse(date)).getTime());
                    // The variable named month holds the day of the month, and the one named year
                    // holds the month number: Calendar.MONTH counts from zero, so a datetime whose
                    // month part is 05 and day part is 07 gives txt_day "7" and txt_month "5"
                    // followed by the month suffix.
                    int month = time.get(Calendar.DAY_OF_MONTH);
                    int year = time.get(Calendar.MONTH) + 1;
                    holder.txt_day.setText(month + "");
                    holder.txt_month.setText(year + "月");
                }
                // Logs the group size, and getList must not be null here or the size calls throw.
                Logger.getInstance().log("- getList -----------: "+item.getList().size());
                // Each branch pads the shown cells to the next multiple of three with INVISIBLE
                // cells, which keep their layout space unlike GONE; for example, four pictures
                // show cells 1 to 4 and leave 5 and 6 invisible. Every branch casts getList to
                // ArrayList, so it must really be one.
                if(item.getList().size()==1){
                    holder.photo_re01.setVisibility(View.VISIBLE);
                    // With one picture, cells 2 and 3 take up space but draw nothing.
                    holder.photo_re02.setVisibility(View.INVISIBLE);
                    holder.photo_re03.setVisibility(View.INVISIBLE);
                    setData(0,holder.img_photo01,holder.img_slur01,holder.img_lock01, (ArrayList<PicBean>) item.getList());
                }else if(item.getList().size()==2){
                    holder.photo_re01.setVisibility(View.VISIBLE);
                    holder.photo_re02.setVisibility(View.VISIBLE);
                    holder.photo_re03.setVisibility(View.INVISIBLE);
                    setData(0,holder.img_photo01,holder.img_slur01,holder.img_lock01, (ArrayList<PicBean>) item.getList());
                    setData(1,holder.img_photo02,holder.img_slur02,holder.img_lock02, (ArrayList<PicBean>) item.getList());
                }else if(item.getList().size()==3){
                    holder.photo_re01.setVisibility(View.VISIBLE);
                    holder.photo_re02.setVisibility(View.VISIBLE);
                    holder.photo_re03.setVisibility(View.VISIBLE);
                    setData(0,holder.img_photo01,holder.img_slur01,holder.img_lock01, (ArrayList<PicBean>) item.getList());
                    setData(1,holder.img_photo02,holder.img_slur02,holder.img_lock02, (ArrayList<PicBean>) item.getList());
                    setData(2,holder.img_photo03,holder.img_slur03,holder.img_lock03, (ArrayList<PicBean>) item.getList());
                }else if(item.getList().size()==4){
                    // Four to six pictures fill the second group of three cells, padding the rest
                    // of that group.
                    holder.photo_re01.setVisibility(View.VISIBLE);
                    holder.photo_re02.setVisibility(View.VISIBLE);
                    holder.photo_re03.setVisibility(View.VISIBLE);
                    holder.photo_re04.setVisibility(View.VISIBLE);
                    holder.photo_re05.setVisibility(View.INVISIBLE);
                    holder.photo_re06.setVisibility(View.INVISIBLE);
                    setData(0,holder.img_photo01,holder.img_slur01,holder.img_lock01, (ArrayList<PicBean>) item.getList());
                    setData(1,holder.img_photo02,holder.img_slur02,holder.img_lock02, (ArrayList<PicBean>) item.getList());
                    setData(2,holder.img_photo03,holder.img_slur03,holder.img_lock03, (ArrayList<PicBean>) item.getList());
                    setData(3,holder.img_photo04,holder.img_slur04,holder.img_lock04, (ArrayList<PicBean>) item.getList());
                }else if(item.getList().size()==5){
                    holder.photo_re01.setVisibility(View.VISIBLE);
                    holder.photo_re02.setVisibility(View.VISIBLE);
                    holder.photo_re03.setVisibility(View.VISIBLE);
                    holder.photo_re04.setVisibility(View.VISIBLE);
                    holder.photo_re05.setVisibility(View.VISIBLE);
                    holder.photo_re06.setVisibility(View.INVISIBLE);
                    setData(0,holder.img_photo01,holder.img_slur01,holder.img_lock01, (ArrayList<PicBean>) item.getList());
                    setData(1,holder.img_photo02,holder.img_slur02,holder.img_lock02, (ArrayList<PicBean>) item.getList());
                    setData(2,holder.img_photo03,holder.img_slur03,holder.img_lock03, (ArrayList<PicBean>) item.getList());
                    setData(3,holder.img_photo04,holder.img_slur04,holder.img_lock04, (ArrayList<PicBean>) item.getList());
                    setData(4,holder.img_photo05,holder.img_slur05,holder.img_lock05, (ArrayList<PicBean>) item.getList());
                }else if(item.getList().size()==6){
                    holder.photo_re01.setVisibility(View.VISIBLE);
                    holder.photo_re02.setVisibility(View.VISIBLE);
                    holder.photo_re03.setVisibility(View.VISIBLE);
                    holder.photo_re04.setVisibility(View.VISIBLE);
                    holder.photo_re05.setVisibility(View.VISIBLE);
                    holder.photo_re06.setVisibility(View.VISIBLE);
                    setData(0,holder.img_photo01,holder.img_slur01,holder.img_lock01, (ArrayList<PicBean>) item.getList());
                    setData(1,holder.img_photo02,holder.img_slur02,holder.img_lock02, (ArrayList<PicBean>) item.getList());
                    setData(2,holder.img_photo03,holder.img_slur03,holder.img_lock03, (ArrayList<PicBean>) item.getList());
                    setData(3,holder.img_photo04,holder.img_slur04,holder.img_lock04, (ArrayList<PicBean>) item.getList());
                    setData(4,holder.img_photo05,holder.img_slur05,holder.img_lock05, (ArrayList<PicBean>) item.getList());
                    setData(5,holder.img_photo06,holder.img_slur06,holder.img_lock06, (ArrayList<PicBean>) item.getList());
                }else if(item.getList().size()==7){
                    // From seven pictures on, the third group of three cells is used, with cells 8
                    // and 9 padded as needed.
                    holder.photo_re01.setVisibility(View.VISIBLE);
                    holder.photo_re02.setVisibility(View.VISIBLE);
                    holder.photo_re03.setVisibility(View.VISIBLE);
                    holder.photo_re04.setVisibility(View.VISIBLE);
                    holder.photo_re05.setVisibility(View.VISIBLE);
                    holder.photo_re06.setVisibility(View.VISIBLE);
                    holder.photo_re07.setVisibility(View.VISIBLE);
                    holder.photo_re08.setVisibility(View.INVISIBLE);
                    holder.photo_re09.setVisibility(View.INVISIBLE);
                    setData(0,holder.img_photo01,holder.img_slur01,holder.img_lock01, (ArrayList<PicBean>) item.getList());
                    setData(1,holder.img_photo02,holder.img_slur02,holder.img_lock02, (ArrayList<PicBean>) item.getList());
                    setData(2,holder.img_photo03,holder.img_slur03,holder.img_lock03, (ArrayList<PicBean>) item.getList());
                    setData(3,holder.img_photo04,holder.img_slur04,holder.img_lock04, (ArrayList<PicBean>) item.getList());
                    setData(4,holder.img_photo05,holder.img_slur05,holder.img_lock05, (ArrayList<PicBean>) item.getList());
                    setData(5,holder.img_photo06,holder.img_slur06,holder.img_lock06, (ArrayList<PicBean>) item.getList());
                    setData(6,holder.img_photo07,holder.img_slur07,holder.img_lock07, (ArrayList<PicBean>) item.getList());
                }else if(item.getList().size()==8){
                    holder.photo_re01.setVisibility(View.VISIBLE);
                    holder.photo_re02.setVisibility(View.VISIBLE);
                    holder.photo_re03.setVisibility(View.VISIBLE);
                    holder.photo_re04.setVisibility(View.VISIBLE);
                    holder.photo_re05.setVisibility(View.VISIBLE);
                    holder.photo_re06.setVisibility(View.VISIBLE);
                    holder.photo_re07.setVisibility(View.VISIBLE);
                    holder.photo_re08.setVisibility(View.VISIBLE);
                    holder.photo_re09.setVisibility(View.INVISIBLE);
                    setData(0,holder.img_photo01,holder.img_slur01,holder.img_lock01, (ArrayList<PicBean>) item.getList());
                    setData(1,holder.img_photo02,holder.img_slur02,holder.img_lock02, (ArrayList<PicBean>) item.getList());
                    setData(2,holder.img_photo03,holder.img_slur03,holder.img_lock03, (ArrayList<PicBean>) item.getList());
                    setData(3,holder.img_photo04,holder.img_slur04,holder.img_lock04, (ArrayList<PicBean>) item.getList());
                    setData(4,holder.img_photo05,holder.img_slur05,holder.img_lock05, (ArrayList<PicBean>) item.getList());
                    setData(5,holder.img_photo06,holder.img_slur06,holder.img_lock06, (ArrayList<PicBean>) item.getList());
                    setData(6,holder.img_photo07,holder.img_slur07,holder.img_lock07, (ArrayList<PicBean>) item.getList());
                    setData(7,holder.img_photo08,holder.img_slur08,holder.img_lock08, (ArrayList<PicBean>) item.getList());
                }else if(item.getList().size()==9){
                    holder.photo_re01.setVisibility(View.VISIBLE);
                    holder.photo_re02.setVisibility(View.VISIBLE);
                    holder.photo_re03.setVisibility(View.VISIBLE);
                    holder.photo_re04.setVisibility(View.VISIBLE);
                    holder.photo_re05.setVisibility(View.VISIBLE);
                    holder.photo_re06.setVisibility(View.VISIBLE);
                    holder.photo_re07.setVisibility(View.VISIBLE);
                    holder.photo_re08.setVisibility(View.VISIBLE);
                    holder.photo_re09.setVisibility(View.VISIBLE);
                    setData(0,holder.img_photo01,holder.img_slur01,holder.img_lock01, (ArrayList<PicBean>) item.getList());
                    setData(1,holder.img_photo02,holder.img_slur02,holder.img_lock02, (ArrayList<PicBean>) item.getList());
                    setData(2,holder.img_photo03,holder.img_slur03,holder.img_lock03, (ArrayList<PicBean>) item.getList());
                    setData(3,holder.img_photo04,holder.img_slur04,holder.img_lock04, (ArrayList<PicBean>) item.getList());
                    setData(4,holder.img_photo05,holder.img_slur05,holder.img_lock05, (ArrayList<PicBean>) item.getList());
                    setData(5,holder.img_photo06,holder.img_slur06,holder.img_lock06, (ArrayList<PicBean>) item.getList());
                    setData(6,holder.img_photo07,holder.img_slur07,holder.img_lock07, (ArrayList<PicBean>) item.getList());
                    setData(7,holder.img_photo08,holder.img_slur08,holder.img_lock08, (ArrayList<PicBean>) item.getList());
                    setData(8,holder.img_photo09,holder.img_slur09,holder.img_lock09, (ArrayList<PicBean>) item.getList());
                }else if(item.getList().size()==10){
                    // Ten to twelve pictures reach the fourth group, the most a row can hold.
                    holder.photo_re01.setVisibility(View.VISIBLE);
                    holder.photo_re02.setVisibility(View.VISIBLE);
                    holder.photo_re03.setVisibility(View.VISIBLE);
                    holder.photo_re04.setVisibility(View.VISIBLE);
                    holder.photo_re05.setVisibility(View.VISIBLE);
                    holder.photo_re06.setVisibility(View.VISIBLE);
                    holder.photo_re07.setVisibility(View.VISIBLE);
                    holder.photo_re08.setVisibility(View.VISIBLE);
                    holder.photo_re09.setVisibility(View.VISIBLE);
                    holder.photo_re10.setVisibility(View.VISIBLE);
                    holder.photo_re11.setVisibility(View.INVISIBLE);
                    holder.photo_re12.setVisibility(View.INVISIBLE);
                    setData(0,holder.img_photo01,holder.img_slur01,holder.img_lock01, (ArrayList<PicBean>) item.getList());
                    setData(1,holder.img_photo02,holder.img_slur02,holder.img_lock02, (ArrayList<PicBean>) item.getList());
                    setData(2,holder.img_photo03,holder.img_slur03,holder.img_lock03, (ArrayList<PicBean>) item.getList());
                    setData(3,holder.img_photo04,holder.img_slur04,holder.img_lock04, (ArrayList<PicBean>) item.getList());
                    setData(4,holder.img_photo05,holder.img_slur05,holder.img_lock05, (ArrayList<PicBean>) item.getList());
                    setData(5,holder.img_photo06,holder.img_slur06,holder.img_lock06, (ArrayList<PicBean>) item.getList());
                    setData(6,holder.img_photo07,holder.img_slur07,holder.img_lock07, (ArrayList<PicBean>) item.getList());
                    setData(7,holder.img_photo08,holder.img_slur08,holder.img_lock08, (ArrayList<PicBean>) item.getList());
                    setData(8,holder.img_photo09,holder.img_slur09,holder.img_lock09, (ArrayList<PicBean>) item.getList());
                    setData(9,holder.img_photo10,holder.img_slur10,holder.img_lock10, (ArrayList<PicBean>) item.getList());
                }else if(item.getList().size()==11){
                    holder.photo_re01.setVisibility(View.VISIBLE);
                    holder.photo_re02.setVisibility(View.VISIBLE);
                    holder.photo_re03.setVisibility(View.VISIBLE);
                    holder.photo_re04.setVisibility(View.VISIBLE);
                    holder.photo_re05.setVisibility(View.VISIBLE);
                    holder.photo_re06.setVisibility(View.VISIBLE);
                    holder.photo_re07.setVisibility(View.VISIBLE);
                    holder.photo_re08.setVisibility(View.VISIBLE);
                    holder.photo_re09.setVisibility(View.VISIBLE);
                    holder.photo_re10.setVisibility(View.VISIBLE);
                    holder.photo_re11.setVisibility(View.VISIBLE);
                    holder.photo_re12.setVisibility(View.INVISIBLE);
                    setData(0,holder.img_photo01,holder.img_slur01,holder.img_lock01, (ArrayList<PicBean>) item.getList());
                    setData(1,holder.img_photo02,holder.img_slur02,holder.img_lock02, (ArrayList<PicBean>) item.getList());
                    setData(2,holder.img_photo03,holder.img_slur03,holder.img_lock03, (ArrayList<PicBean>) item.getList());
                    setData(3,holder.img_photo04,holder.img_slur04,holder.img_lock04, (ArrayList<PicBean>) item.getList());
                    setData(4,holder.img_photo05,holder.img_slur05,holder.img_lock05, (ArrayList<PicBean>) item.getList());
                    setData(5,holder.img_photo06,holder.img_slur06,holder.img_lock06, (ArrayList<PicBean>) item.getList());
                    setData(6,holder.img_photo07,holder.img_slur07,holder.img_lock07, (ArrayList<PicBean>) item.getList());
                    setData(7,holder.img_photo08,holder.img_slur08,holder.img_lock08, (ArrayList<PicBean>) item.getList());
                    setData(8,holder.img_photo09,holder.img_slur09,holder.img_lock09, (ArrayList<PicBean>) item.getList());
                    setData(9,holder.img_photo10,holder.img_slur10,holder.img_lock10, (ArrayList<PicBean>) item.getList());
                    setData(10,holder.img_photo11,holder.img_slur11,holder.img_lock11, (ArrayList<PicBean>) item.getList());
                }else if(item.getList().size()==12){
                    holder.photo_re01.setVisibility(View.VISIBLE);
                    holder.photo_re02.setVisibility(View.VISIBLE);
                    holder.photo_re03.setVisibility(View.VISIBLE);
                    holder.photo_re04.setVisibility(View.VISIBLE);
                    holder.photo_re05.setVisibility(View.VISIBLE);
                    holder.photo_re06.setVisibility(View.VISIBLE);
                    holder.photo_re07.setVisibility(View.VISIBLE);
                    holder.photo_re08.setVisibility(View.VISIBLE);
                    holder.photo_re09.setVisibility(View.VISIBLE);
                    holder.photo_re10.setVisibility(View.VISIBLE);
                    holder.photo_re11.setVisibility(View.VISIBLE);
                    holder.photo_re12.setVisibility(View.VISIBLE);
                    setData(0,holder.img_photo01,holder.img_slur01,holder.img_lock01, (ArrayList<PicBean>) item.getList());
                    setData(1,holder.img_photo02,holder.img_slur02,holder.img_lock02, (ArrayList<PicBean>) item.getList());
                    setData(2,holder.img_photo03,holder.img_slur03,holder.img_lock03, (ArrayList<PicBean>) item.getList());
                    setData(3,holder.img_photo04,holder.img_slur04,holder.img_lock04, (ArrayList<PicBean>) item.getList());
                    setData(4,holder.img_photo05,holder.img_slur05,holder.img_lock05, (ArrayList<PicBean>) item.getList());
                    setData(5,holder.img_photo06,holder.img_slur06,holder.img_lock06, (ArrayList<PicBean>) item.getList());
                    setData(6,holder.img_photo07,holder.img_slur07,holder.img_lock07, (ArrayList<PicBean>) item.getList());
                    setData(7,holder.img_photo08,holder.img_slur08,holder.img_lock08, (ArrayList<PicBean>) item.getList());
                    setData(8,holder.img_photo09,holder.img_slur09,holder.img_lock09, (ArrayList<PicBean>) item.getList());
                    setData(9,holder.img_photo10,holder.img_slur10,holder.img_lock10, (ArrayList<PicBean>) item.getList());
                    setData(10,holder.img_photo11,holder.img_slur11,holder.img_lock11, (ArrayList<PicBean>) item.getList());
                    setData(11,holder.img_photo12,holder.img_slur12,holder.img_lock12, (ArrayList<PicBean>) item.getList());
                }
            }catch (ParseException e) {
                // Only date parsing is caught; any other exception in binding still propagates.
                e.printStackTrace();
            }

        }
    }

    @Override
    public int getItemCount() {
        // A null list counts as empty, since only the constructor can set one.
        return mList==null?0:mList.size();
    }

    /**
     * Holds one lookup of every view in the row, so binding never searches the view tree again;
     * suffix 01 to 12 matches list index 0 to 11.
     */
    class ViewHolder extends RecyclerView.ViewHolder {

         RelativeLayout rl_date;
         TextView txt_day, txt_month;
         RelativeLayout photo_re01, photo_re02, photo_re03,photo_re04,photo_re05,photo_re06,photo_re07
                 ,photo_re08,photo_re09,photo_re10,photo_re11,photo_re12;
         ImageView img_photo01, img_photo02, img_photo03,img_photo04,img_photo05,img_photo06,img_photo07
            ,img_photo08,img_photo09,img_photo10,img_photo11,img_photo12;
         ImageView img_lock01, img_lock02, img_lock03,img_lock04,img_lock05,img_lock06,img_lock07
            ,img_lock08,img_lock09,img_lock10,img_lock11,img_lock12;
         ImageView img_slur01, img_slur02, img_slur03,img_slur04,img_slur05,img_slur06,img_slur07
            ,img_slur08,img_slur09,img_slur10,img_slur11,img_slur12;

        /**
         * Each cell has a container, a photo, a lock icon and a blur overlay, all fetched once
         * when the row is inflated.
         */
        public ViewHolder(@NonNull View itemView) {
            super(itemView);
            rl_date=itemView.findViewById(R.id.rl_date);
            txt_day=itemView.findViewById(R.id.txt_day);
            txt_month=itemView.findViewById(R.id.txt_month);

            photo_re01=itemView.findViewById(R.id.photo_re01);
            photo_re02=itemView.findViewById(R.id.photo_re02);
            photo_re03=itemView.findViewById(R.id.photo_re03);
            photo_re04=itemView.findViewById(R.id.photo_re04);
            photo_re05=itemView.findViewById(R.id.photo_re05);
            photo_re06=itemView.findViewById(R.id.photo_re06);
            photo_re07=itemView.findViewById(R.id.photo_re07);
            photo_re08=itemView.findViewById(R.id.photo_re08);
            photo_re09=itemView.findViewById(R.id.photo_re09);
            photo_re10=itemView.findViewById(R.id.photo_re10);
            photo_re11=itemView.findViewById(R.id.photo_re11);
            photo_re12=itemView.findViewById(R.id.photo_re12);

            img_photo01 = itemView.findViewById(R.id.img_photo01);
            img_photo02 = itemView.findViewById(R.id.img_photo02);
            img_photo03 = itemView.findViewById(R.id.img_photo03);
            img_photo04 = itemView.findViewById(R.id.img_photo04);
            img_photo05 = itemView.findViewById(R.id.img_photo05);
            img_photo06 = itemView.findViewById(R.id.img_photo06);
            img_photo07 = itemView.findViewById(R.id.img_photo07);
            img_photo08 = itemView.findViewById(R.id.img_photo08);
            img_photo09 = itemView.findViewById(R.id.img_photo09);
            img_photo10 = itemView.findViewById(R.id.img_photo10);
            img_photo11 = itemView.findViewById(R.id.img_photo11);
            img_photo12 = itemView.findViewById(R.id.img_photo12);

            img_lock01 = itemView.findViewById(R.id.img_lock01);
            img_lock02 = itemView.findViewById(R.id.img_lock02);
            img_lock03 = itemView.findViewById(R.id.img_lock03);
            img_lock04 = itemView.findViewById(R.id.img_lock04);
            img_lock05 = itemView.findViewById(R.id.img_lock05);
            img_lock06 = itemView.findViewById(R.id.img_lock06);
            img_lock07 = itemView.findViewById(R.id.img_lock07);
            img_lock08 = itemView.findViewById(R.id.img_lock08);
            img_lock09 = itemView.findViewById(R.id.img_lock09);
            img_lock10 = itemView.findViewById(R.id.img_lock10);
            img_lock11 = itemView.findViewById(R.id.img_lock11);
            img_lock12 = itemView.findViewById(R.id.img_lock12);

            img_slur01 = itemView.findViewById(R.id.img_slur01);
            img_slur02 = itemView.findViewById(R.id.img_slur02);
            img_slur03 = itemView.findViewById(R.id.img_slur03);
            img_slur04 = itemView.findViewById(R.id.img_slur04);
            img_slur05 = itemView.findViewById(R.id.img_slur05);
            img_slur06 = itemView.findViewById(R.id.img_slur06);
            img_slur07 = itemView.findViewById(R.id.img_slur07);
            img_slur08 = itemView.findViewById(R.id.img_slur08);
            img_slur09 = itemView.findViewById(R.id.img_slur09);
            img_slur10 = itemView.findViewById(R.id.img_slur10);
            img_slur11 = itemView.findViewById(R.id.img_slur11);
            img_slur12 = itemView.findViewById(R.id.img_slur12);

        }


    }
    /**
     * Binds list entry position to one cell and installs its click handler; the mList parameter is
     * the group's picture list and hides the adapter's list of groups inside this method,
     * including in its click handlers.
     */
    private void setData(int position, ImageView img_photo01, ImageView img_slur01, ImageView img_lock01, ArrayList<PicBean> mList) {
        PicBean picBean = mList.get(position);
        String isPrivate = picBean.getPrivate();
        // In mode "1", the first cell of every group becomes an entry tile: its PicBean image is
        // not loaded, and a tap opens PhotoGridActivity for userId.
        if (position == 0 && "1".equals(mFrom)) {
            img_photo01.setBackgroundResource(R.drawable.user_photo_need);
            img_lock01.setVisibility(View.GONE);

            img_photo01.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    PhotoGridActivity.startPhotoGridActivity(context, userId);
                }
            });
        } else {
            // A placeholder is shown first, so a recycled ImageView does not display another row's
            // picture while loading.
            img_photo01.setImageResource(R.drawable.user_photo_need);
            // The small image URL is passed through UserSession's decrypt before it is handed to
            // the image loader.
            String url = UserSession.getInstance().decrypt(picBean.getSmall());
            // Only the exact value "0" counts as public; any other value, null included, takes the
            // private branch.
            if ("0".equals(isPrivate)) {
                img_lock01.setVisibility(View.GONE);
                ImageLoader.getInstance().displayImage(url, img_photo01);
            } else {
                // A private photo with an empty or null URL gets neither image load nor lock and
                // blur overlay, so the cell keeps the placeholder.
                if (url != null && !"".equals(url)) {
                    img_lock01.setVisibility(View.VISIBLE);
                    ImageSize mImageSize = new ImageSize(110, 110);
                    NonViewAware imageAware = new NonViewAware(mImageSize, ViewScaleType.CROP);
                    // The image is loaded straight into the view; the blur overlay shown next sits
                    // over it.
                    ImageLoader.getInstance().displayImage(url, img_photo01);
                    img_slur01.setVisibility(View.VISIBLE);
                }
            }

            // The handler reads session money and the photo price at tap time, not at bind time,
            // so balance changes after binding are seen.
            img_photo01.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // The session balance must parse as a float, or the tap throws; the fraction
                    // is dropped, so "12.8" becomes money "12".
                    int pos =(int)Float.parseFloat(UserSession.getInstance().getMoney());
                    money = "" + pos;
                    // A missing price is replaced by "0" below, which later lets the photo open
                    // without payment.
                    rate = picBean.getPrice();
                    // The Isvip preference is read fresh on every tap.
                    String isvip = PrefsHelper.getString("Isvip");
                    if (AppUiUtils.isEmptyOrNull(rate)) {
                        rate = "0";
                    }
                    if (AppUiUtils.isEmptyOrNull(money)) {
                        money = "0";
                    }
                    // Mode "1" always opens the full group at the tapped index, with no payment
                    // checks.
                    if ("1".equals(mFrom)) {
                        Logger.getInstance().log("mFrom == 1");
                        ShowBigImgActivity.start(context, mList, position, mFrom,userId);
                    } else {
                        Logger.getInstance().log("rate ："+rate);
                        // Payment rules apply only to photos marked "1" with a nonzero price;
                        // everything else opens directly at the tapped index.
                        if ("1".equals(picBean.getPrivate()) && 0 != Float.parseFloat(rate)) {
                            // Isvip values "1" to "4" open the photo without checking unlocked ids
                            // or balance.
                            if ("4".equals(isvip) || "3".equals(isvip) || "2".equals(isvip)|| "1".equals(isvip)) {
                                Logger.getInstance().log("行号 194");
                                ShowBigImgActivity.start(context, mList, position, mFrom,userId);
                            } else {
                                // 非会员：未付费的私密照需先支付金币解锁
                                ArrayList<String> picIdList = PhotoStorage.readLockedPicIds();
                                // The id list is read once per tap, and the confirm handler below
                                // uses this same snapshot.
                                if (!picIdList.contains(picBean.getPicid())) {
                                    // Compares whole-coin money against the price; for example,
                                    // money 12 and price "20" goes to the top-up dialog, while
                                    // money 25 goes to the unlock confirm.
                                    if (Float.parseFloat(money) < Float.parseFloat(rate)) {
                                        // The price is passed to the top-up dialog as a whole
                                        // number, with fractions dropped.
                                        DialogHelper.showPayDialog(context, (int)Float.parseFloat(rate), "抱歉！您的金币还差一点点，无法看私密照呢", new DialogHelper.DialogPayListener() {
                                            @Override
                                            public void paySuccess() {
                                                // Only the money field is refreshed; the next tap
                                                // re-reads the session balance anyway.
                                                money = UserSession.getInstance().getMoney();
                                            }

                                            @Override
                                            public void payShowExg(String msg) {
                                                ToastUtil.showText(context, msg);
                                            }
                                        });
                                    } else {
                                        // Confirming this dialog is what triggers the paid
                                        // request; cancelling only dismisses it.
                                        DialogHelper.showOpenLockDialog(context, "支付 " + rate + " 金币就可以看TA的私密照哦！", new DialogHelper.DialogItemClickListener() {
                                            @Override
                                            public void confirm(int position) {
                                                // The viewer list is the tapped photo plus the
                                                // group's already unlocked photos, in group order,
                                                // and index is where the tapped one lands; for
                                                // example, group A, B, C with only A unlocked and C
                                                // tapped gives the list A, C and index 1.
                                                final ArrayList<PicBean> tempList = new ArrayList<PicBean>();
                                                int index = 0;
                                                // Matching is by picid, so photos with the same id
                                                // would all be treated as the tapped one.
                                                for (PicBean picBean1 : mList) {
                                                    if (picBean.getPicid().equals(picBean1.getPicid())) {
                                                        index = tempList.size();
                                                        tempList.add(picBean1);
                                                    } else {
                                                        if (picIdList.contains(picBean1.getPicid())) {
                                                            tempList.add(picBean1);
                                                        }
                                                    }
                                                }
                                                // Coins are charged only if the server call
                                                // succeeds; the viewer opens from its success
                                                // callback, not here.
                                                sendMoney(picBean.getPicid(), userId, rate, tempList, index);
                                            }

                                            @Override
                                            public void cancel(int position) {
                                                // The position argument is ignored; cancel just
                                                // closes the open dialog.
                                                DialogHelper.dismissDialog();
                                            }
                                        });
                                    }
                                } else {
                                    // Already unlocked: the viewer gets only unlocked photos from
                                    // this group, and index is the tapped photo's place in them;
                                    // for example, group A, B, C with A and C unlocked and C
                                    // tapped gives A, C and index 1.
                                    int index = 0;
                                    final ArrayList<PicBean> tempList = new ArrayList<PicBean>();
                                    for (PicBean picBean1 : mList) {
                                        if (picIdList.contains(picBean1.getPicid())) {
                                            if (picBean.getPicid().equals(picBean1.getPicid())) {
                                                index = tempList.size();
                                            }
                                            tempList.add(picBean1);
                                        }
                                    }
                                    Logger.getInstance().log("行号 190");
                                    // Locked photos in the group are left out, so paging in the
                                    // viewer never shows an unpaid private photo.
                                    ShowBigImgActivity.start(context, tempList, index, mFrom,userId);
                                }
                            }
                        } else {
                            Logger.getInstance().log("行号 198");
                            // Public photos, free photos and photos not marked "1" open the whole
                            // group at the tapped position.
                            ShowBigImgActivity.start(context, mList, position, mFrom,userId);
                        }
                    }
                }
            });
        }
    }

    /**
     * Pays cost coins for picid to userId on the server, then opens tempList at index in
     * ShowBigImgActivity; the index must point at the paid photo in tempList.
     */
    public void sendMoney(final String picid, String userId, String cost, final ArrayList<PicBean> tempList, final int index) {
        try {
            // The request body carries the photo id, the receiving user and the cost string
            // exactly as given.
            JSONObject jsonObject = new JSONObject();
            jsonObject.put("picid", picid);
            jsonObject.put("touserid", userId);
            jsonObject.put("cost", cost);
            // The callbacks arrive from HttpClient; onCache and onError are empty, so a failed
            // call leaves the dialog, the local balance and the unlocked ids unchanged.
            HttpClient.getInstance().post(context, ApiPaths.PHOTO_ENJOY_INFO,jsonObject,
                    new ApiCallback() {
                        @Override
                        protected void onCache(String data) {

                        }

                        @Override
                        protected void onSuccess(String data) {
                            // Success is taken from the callback alone; the response data is not
                            // inspected.
                            ToastUtil.getInstance().showToast(context, "支付成功");
                            // Recording the id makes later taps on this photo skip payment and
                            // include it in viewer lists.
                            PhotoStorage.lockPhoto(picid);
                            // The cached balance is lowered locally instead of being reloaded; for
                            // example, "50" minus "20" is stored as "30.0", which the next tap
                            // still parses as 30.
                            UserSession.getInstance().setMoney("" + (Float.parseFloat(UserSession.getInstance().getMoney()) - Float.parseFloat(cost)));
                            DialogHelper.dismissDialog();
                            // The adapter's userId field is used here; setData always passes that
                            // same field as the userId argument.
                            ShowBigImgActivity.start(context, tempList, index, mFrom, PhotoListAdapter.this.userId);
                        }

                        @Override
                        protected void onError(String msg) {
                        }
                    });
        } catch (Exception e) {
            // Only errors building the JSON body or starting the request land here; they are
            // printed and no dialog is closed.
            e.printStackTrace();
        }
    }

}
