/*
 * Builds a date-picking dialog around a MaterialCalendarView that is inflated and configured at
 * construction. setMCVdata must run before show or dismiss, since it creates the dialog; if date
 * strings were given, it also starts a background task that parses them and dots those days. Taps
 * reach onDateSelected: normally the tapped day goes to the DateCallback and the dialog closes,
 * but when type is "LOCK_ADD" two taps are joined into a start and end string for the
 * ListCallBack. setSelectData preselects a day from a yyyy-MM-dd string.
 */
package com.belvilix.wecsee.common.calendar.material;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.graphics.drawable.ColorDrawable;
import android.os.AsyncTask;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import androidx.annotation.NonNull;

import com.belvilix.R;
import com.belvilix.wecsee.GlobalApp;
import com.belvilix.wecsee.callback.DateCallback;
import com.belvilix.wecsee.callback.ListCallBack;
import com.belvilix.wecsee.common.calendar.EventDecorator;
import com.prolificinteractive.materialcalendarview.CalendarDay;
import com.prolificinteractive.materialcalendarview.MaterialCalendarView;
import com.prolificinteractive.materialcalendarview.OnDateSelectedListener;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.List;
import java.util.Locale;
import java.util.concurrent.Executors;

/**
 * @desc  日期选择弹框。
 */

public class MaterialManager implements OnDateSelectedListener {
    /**
     * Created in setMCVdata and used by show, dismiss and getDiagle, so setMCVdata has to run
     * before any of them.
     */
    private Dialog showdialog = null;
    private MaterialCalendarView mcv;
    private View mView;
    private Context context;//上下文
    private DateCallback mCallback;
    /**
     * yyyy-MM-dd strings whose days get a dot; a new list holding the constructor's entries, left
     * empty when that list is null.
     */
    private List<String> mRecodeList;
    private String type;
    private ListCallBack listCallBack;
    /**
     * Holds the start date, and then start and end, in LOCK_ADD mode; show resets it to null.
     */
    private String dateStr;
    private TextView tvTitle;

    /**
     * The calendar view is built here at once, so the view fields are ready before setMCVdata or
     * setSelectData is called.
     */
    public MaterialManager(Context context, DateCallback callback, List<String> list ) {
        this.mRecodeList = new ArrayList<>();
        this.context = context;
        this.mCallback = callback;
        if (list != null){
            mRecodeList.addAll(list);
        }

        init( context );
    }
    // 1.加载布局
    private void init(Context context) {
        // Inflated with no parent; setMCVdata later makes this view the dialog's content.
        mView = View.inflate(context, R.layout.view_material_calendar, null);
        mcv = mView.findViewById(R.id.mcv_date);
        String[] mouth = mView.getContext().getResources().getStringArray(R.array.mouth_array);
        mcv.setSelectionColor(context.getResources().getColor(R.color.colorAccent));
        mcv.setTitleMonths(mouth);
        CharSequence[] mWeekArray = {context.getResources().getString(R.string.calendar_sun),
                context.getResources().getString(R.string.calendar_mon),
                context.getResources().getString(R.string.calendar_tue),
                context.getResources().getString(R.string.calendar_wed),
                context.getResources().getString(R.string.calendar_thu),
                context.getResources().getString(R.string.calendar_fri),
                context.getResources().getString(R.string.calendar_sat)};
        mcv.setWeekDayLabels(mWeekArray);
        // Every tap on a day is routed to onDateSelected in this class.
        mcv.setOnDateChangedListener(this);
        tvTitle = mView.findViewById(R.id.tvTitle);
    }

    public void setMCVdata() {
        mcv.setShowOtherDates(1);
        showdialog = new Dialog( context );
        // A window feature must be requested before setContentView, so this order is needed.
        showdialog.requestWindowFeature(1);
        showdialog.setContentView( mView);

        showdialog.setOnCancelListener(new DialogInterface.OnCancelListener() {
            @Override
            public void onCancel(DialogInterface dialog) {
            }
        });

        if (showdialog != null && showdialog.getWindow() != null) {
            // Colour 0 has zero alpha, so the window background is transparent and only the
            // inflated layout shows.
            showdialog.getWindow().setBackgroundDrawable(new ColorDrawable(0));
            if (mRecodeList != null && mRecodeList.size() > 0) {
               // Only used to check that there is something to mark; the task parses the strings
               // again in the background and uses its own result.
               List<Date> list =  getListDate();
               if (list.size()>0){
                   RecordAsyncTask task = new RecordAsyncTask();
                   // Runs on a newly created single-thread executor instead of the shared
                   // AsyncTask pool.
                   task.executeOnExecutor(Executors.newSingleThreadExecutor());
               }
            }
        }
    }

    /**
     * Turns the stored strings into CalendarDay values on a worker thread; onPostExecute then runs
     * on the main thread, where the calendar view may be changed, and adds one dot decorator for
     * them in main_color.
     */
    private class RecordAsyncTask extends AsyncTask<Void, Void, List<CalendarDay>> {
        @Override
        protected List<CalendarDay> doInBackground(Void... voids) {
            List<CalendarDay> list = new ArrayList<>();
            List<Date> dateList = getListDate();
            for(Date date:dateList){
                list.add(CalendarDay.from(date));
            }
            return list;
        }

        @Override
        protected void onPostExecute(List<CalendarDay> list) {
            super.onPostExecute(list);
            mcv.addDecorator(new EventDecorator(context.getResources().getColor(R.color.main_color), list));
        }
    }
    /**
     * 选择默认值
     *
     */
    public void setSelectData(String date){
        // On a parse failure the stack trace is printed, currentTime stays null, and that null is
        // passed on to Calendar.setTime.
        SimpleDateFormat df = new SimpleDateFormat("yyyy-MM-dd", Locale.getDefault());
        Date currentTime = null;
        try {
            currentTime = df.parse(date);
        } catch (ParseException e) {
            e.printStackTrace();
        }
        Calendar calendar=Calendar.getInstance();
        calendar.setTime(currentTime);
        int year=calendar.get(Calendar.YEAR);
        // The zero-based Calendar.MONTH is passed unchanged; onDateSelected adds 1 to getMonth
        // when formatting, so both treat CalendarDay months as zero-based.
        int month=calendar.get(Calendar.MONTH);
        int day=calendar.get(Calendar.DATE);
        mcv.setSelectedDate(CalendarDay.from(year, month, day));
    }

    /**
     * 显示dialog
     */
    public void show(){
        // Clearing dateStr makes each showing start a fresh start and end pair.
        dateStr = null;
        showdialog.show();
        // Any non-empty type shows the start-date prompt, though only "LOCK_ADD" changes how taps
        // are handled.
        if (null !=type && !TextUtils.isEmpty( type )){
            tvTitle.setVisibility( View.VISIBLE );
            tvTitle.setText( GlobalApp.getAppContext().getString( R.string.lock_add_start ) );
        }
    }
    /**
     * dialog消失
     */
    public void dismiss(){
        showdialog.dismiss();
    }

    @Override
    public void onDateSelected(@NonNull MaterialCalendarView widget, @NonNull final CalendarDay date, boolean selected) {
        if (null != type && type.equals( "LOCK_ADD" )){
            String dateyear = date.getYear()+"";
            // getMonth is zero-based here, so 1 is added; single digits are then zero-padded, e.g.
            // month index 2 gives "03" and day 7 gives "07".
            String dateMonth = (date.getMonth()+1)+"";
            String dateDay = date.getDay()+"";
            if (dateMonth.length()==1){
                dateMonth = "0"+dateMonth;
            }
            if (dateDay.length()==1){
                dateDay = "0"+dateDay;
            }
            // The first tap stores the start date and switches the title to the end prompt; the
            // second appends the end date after a newline, passes both lines to listCallBack and
            // closes.
            if (TextUtils.isEmpty( dateStr )){
                dateStr = dateyear+"-"+dateMonth+"-"+dateDay;
                tvTitle.setText( R.string.lock_add_end );
            }else{
                dateStr +="\n"+dateyear+"-"+dateMonth+"-"+dateDay;
                listCallBack.resultListStr( dateStr );
                dismiss();
            }
        }else{
            // Any other type, null included, returns the single tapped day and closes.
            mCallback.resultDate(date);
            dismiss();
        }

    }
    /**
     * 把日期数据存放到一个 List<Date>中
     */
    private List<Date> getListDate(){
        // date is declared outside the loop, so when a string fails to parse, the previous
        // string's date is added again, or null if no earlier string parsed; the result always has
        // one entry per string.
        List<Date> dateList = new ArrayList<>();
        Date date = null;
        SimpleDateFormat df = new SimpleDateFormat("yyyy-MM-dd");
        for (String recode : mRecodeList) {
            try {
                date =  df.parse(recode);
            } catch (ParseException e) {
                 e.printStackTrace();
            }finally {
                dateList.add( date );
            }
        }
        return dateList;
    }
    /**
     * Returns null until setMCVdata has run.
     */
    public  Dialog getDiagle (){
        return showdialog;
    }
}
