/*
 * Binds ExamData items into exam-site rows of a multitype list, showing the site name, the
 * examinee count and an action label. On each bind it parses the exam's start and end strings and
 * checks the current time against that window. It then writes the outcome back into the item with
 * setRecognition, so the ExamData passed to the click listener carries the flag as of its last
 * bind.
 */
package com.zaldaza.cloudclass;

import me.drakeet.multitype.ItemViewBinder;
import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.zaldaza.cloudclass_tea.model.ExamData;
import com.zaldaza.lss.teacher.R;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.Locale;

public class ExamSiteAdapter extends ItemViewBinder {

    private ItemClickListener<ExamData> listener;

    @Override
    protected void onBindViewHolder(RecyclerView.ViewHolder holder,
                                    Object data) {
        // Both casts assume this binder is registered for ExamData only; any other item type
        // throws ClassCastException.
        bindSite((ExamSiteViewHolder) holder,(ExamData) data);
    }

    @Override
    protected RecyclerView.ViewHolder onCreateViewHolder(LayoutInflater layoutInflater,
                                                              ViewGroup parent) {
        return createViewHolder(layoutInflater,parent);
    }

    public ExamSiteAdapter(ItemClickListener<ExamData> listener){
        this.listener = listener;
    }

    static class ExamSiteViewHolder extends RecyclerView.ViewHolder {
        private Context context;
        private TextView nameView;
        private TextView numView;
        private TextView enterView;
        private ExamData site;

        ExamSiteViewHolder(View v, ItemClickListener<ExamData> listener) {
            super(v);
            ButterKnife.bind(this,v);
            this.context = v.getContext();
            nameView = (TextView) v.findViewById(R.id.exam_name);
            numView = (TextView) v.findViewById(R.id.exam_num);
            enterView = (TextView) v.findViewById(R.id.enter);
            v.setOnClickListener(view -> dispatchClick(listener,view));
        }

        private void dispatchClick(ItemClickListener listener , View v){
            if(listener != null)
                listener.onItemClick(site);
        }
    }

    protected ExamSiteViewHolder createViewHolder(LayoutInflater layoutInflater,
                                                            ViewGroup parent) {
        View v = layoutInflater.inflate(R.layout.item_exam_site, parent,
                false);
        return new ExamSiteViewHolder(v,listener);
    }

    /**
     * One formatter is shared by every bind of this adapter instance; the start and end strings
     * must begin with text in yyyy-MM-dd HH:mm:ss form, or parse throws ParseException.
     */
    private SimpleDateFormat dateFormat = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.CHINA);

    protected void bindSite(ExamSiteViewHolder holder,
                                        ExamData site) {
        holder.site = site;
        holder.nameView.setText(site.getExamSiteName());
        // For a getStuNum() of 30, the label reads 共有考生30人.
        holder.numView.setText("共有考生"+site.getStuNum()+"人");
        Date date = new Date(System.currentTimeMillis());
        Date startDate = null;
        Date endDate = null;
        // If the start parses but the end throws, startDate stays set and endDate stays null; the
        // null checks below then choose the 查看考生 branch, as they do for any parse failure.
        try {
            startDate = dateFormat.parse(site.getExamStartDate());
            endDate = dateFormat.parse(site.getExamEndDate());
        } catch (ParseException e) {
            e.printStackTrace();
        }
        //当前时间是否能执行考生认证功能
        if(startDate != null && endDate != null && isWithinExamPeriod(date,startDate,endDate)){
            holder.enterView.setText("考生认证");
            // This changes the bound model itself, so the flag reflects the moment of binding; a
            // row still on screen after the end time keeps true until it is bound again.
            holder.site.setRecognition(true);
        }else{
            holder.enterView.setText("查看考生");
            holder.site.setRecognition(false);
        }

    }

    /**
     * 判断时间是否在时间段内
     */
    public static boolean isWithinExamPeriod(Date nowTime, Date startTime, Date endTime) {
        // Both comparisons are strict: for a window from 09:00:00 to 11:00:00, a current time of
        // 10:00:00 returns true, while exactly 09:00:00 or 11:00:00 returns false. All three
        // arguments must be non-null; bindSite checks its dates before calling.
        Calendar date = Calendar.getInstance();
        date.setTime(nowTime);
        Calendar begin = Calendar.getInstance();
        begin.setTime(startTime);
        Calendar end = Calendar.getInstance();
        end.setTime(endTime);
        if (date.after(begin) && date.before(end)) {
            return true;
        } else {
            return false;
        }
    }

}
