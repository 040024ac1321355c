/*
 * Binds running-process beans to rows of a list owned by PhoneBoostActivity and lets the user
 * toggle each one. getView recycles rows through ProcessViewHolder tags, colours and fills them
 * from the bean, and records each bean's row in viewCache. Tapping a row's check area runs
 * CheckClickListener. It flips the bean's isSelected, posts an ignore or unignore event on the
 * default EventBus, redraws the list and calls the activity's scanProcesses.
 */
package com.branovio.app.andoird.clean.space.boost;

import android.content.Context;
import android.support.v4.util.ArrayMap;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.branovio.app.andoird.clean.space.R;
import com.branovio.app.andoird.clean.space.common.bean.RunningProcessBean;
import com.branovio.app.andoird.clean.space.common.event.IgnorePackageEvent;
import com.branovio.app.andoird.clean.space.common.event.UnignorePackageEvent;
import com.branovio.app.andoird.clean.space.common.util.MemoryFormatUtil;

import org.greenrobot.eventbus.EventBus;

import java.util.List;

/**
 * Lists running processes as checkable rows. A row shows as checked when its bean's isSelected flag
 * is true.
 */
public class ProcessListAdapter extends BaseAdapter {
    final PhoneBoostActivity activity;

    /**
     * Maps each bean to the row view it was last drawn into; since rows are recycled, several
     * beans can map to the same view.
     */
    ArrayMap<RunningProcessBean, View> viewCache;
    private final Context context;
    private List processes;

    public ProcessListAdapter(PhoneBoostActivity activity, Context context, List processes) {
        viewCache = new ArrayMap();
        this.activity = activity;
        this.context = context;
        this.processes = processes;
    }

    public RunningProcessBean getProcess(int position) {
        // With no list this returns null; getCount is then 0, so getView is never asked for a row.
        return processes == null ? null : (RunningProcessBean) processes.get(position);
    }

    @Override
    public int getCount() {
        return processes != null ? processes.size() : 0;
    }

    @Override
    public Object getItem(int position) {
        return getProcess(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ProcessViewHolder holder;
        if (convertView == null) {
            LayoutInflater inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
            // Passing parent with false gives the row the list's layout params without attaching
            // it, since the list adds the returned view itself.
            convertView = inflater.inflate(R.layout.task_list_item_layout, parent, false);
            holder= new ProcessViewHolder(this);
            holder.iconImage=(ImageView)convertView.findViewById(R.id.process_icon);
            holder.checkBox=(TextView)convertView.findViewById(R.id.item_cb);
            holder.nameText=(TextView)convertView.findViewById(R.id.tv_processname);
            holder.memText=(TextView)convertView.findViewById(R.id.tv_mem);
            holder.frontView=convertView.findViewById(R.id.front);
            holder.checkLayout=convertView.findViewById(R.id.check_layout);
            convertView.setTag(holder);
        }else{
            holder=(ProcessViewHolder) convertView.getTag();
        }
        RunningProcessBean runningBean = getProcess(position);
        holder.frontView.setBackgroundColor(context.getResources().getColor(R.color.backgorund_second_level_color));
        // The bean rides on the check area's tag so the click listener knows which process to
        // toggle; a new listener is set on every bind.
        holder.checkLayout.setTag(runningBean);
        holder.checkLayout.setOnClickListener(new CheckClickListener(this));
        holder.checkBox.setBackgroundResource(runningBean.isSelected ? R.drawable.checked : R.drawable.unchecked);
        // Selected rows are greyed out; unselected rows take the bean's own text colour.
        if(runningBean.isSelected){
            holder.nameText.setTextColor(context.getResources().getColor(R.color.textgray));
            holder.memText.setTextColor(context.getResources().getColor(R.color.textgray));
        }else{
            holder.nameText.setTextColor(runningBean.getTextColor());
            holder.memText.setTextColor(runningBean.getTextColor());
        }if(runningBean.isClipboard){
            holder.nameText.setText(R.string.clipboard);
            holder.memText.setText(MemoryFormatUtil.formatSize(runningBean.clipboardText.length()));
        }else{
            holder.nameText.setText(runningBean.appName);
            holder.memText.setText(runningBean.getLabel());
        }if(runningBean.isClipboard){
            holder.iconImage.setImageResource(R.drawable.clipboard);
        }else{
            // Other rows get their icon from the activity, looked up by the bean's description.
            holder.iconImage.setImageDrawable(activity.getAppIcon(runningBean.description));
        }
        viewCache.put(runningBean, convertView);
        // Keeps the bean reachable from the row view as well
        convertView.setTag(R.string.abc_action_bar_home_description, runningBean);

        return convertView;
    }

    final class  CheckClickListener implements View.OnClickListener{
        final ProcessListAdapter adapter;

         CheckClickListener(ProcessListAdapter adapter) {
            this.adapter = adapter;
        }

        @Override
        public final void onClick(View view) {
            RunningProcessBean bean = (RunningProcessBean) view.getTag();
            bean.isSelected = !bean.isSelected;
            // Selecting a process posts UnignorePackageEvent and unselecting posts
            // IgnorePackageEvent, both keyed by the bean's description.
            if (bean.isSelected){
                EventBus.getDefault().post(new UnignorePackageEvent(bean.getDescription()));
            }else{
                EventBus.getDefault().post(new IgnorePackageEvent(bean.getDescription()));
            }
            // The redraw shows the new check state before the activity's scanProcesses runs with
            // the changed selection.
            adapter.notifyDataSetChanged();
            adapter.activity.scanProcesses();
        }
    }
}
