/*
 * Turns stock-count orders into list rows showing a status icon and label, the order code and
 * description, the responsible employee's name, and the creation and completion dates. Rows are
 * recycled through a holder stored in each view's tag, and the status code selects one of three
 * icon and label pairs.
 */
package com.dordetor.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.dordetor.R;
import com.dordetor.bean.InventoryOrders;

import java.util.List;

public class InventoryOrderAdapter extends BaseAdapter {
    private Context context;
    private List<InventoryOrders> list;

    public InventoryOrderAdapter(Context context, List<InventoryOrders> list) {
        this.context = context;
        this.list = list;
    }


    @Override
    public int getCount() {
        // An empty list gives zero rows; a null list fails here, since size is called on it.
        return list.size();
    }

    @Override
    public Object getItem(int position) {
        return list.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder viewHolder = null;
        // A fresh row is inflated only when there is no recycled view; otherwise its stored holder
        // is reused, which assumes every row came from this same layout.
        if (convertView == null) {
            convertView = LayoutInflater.from(context).inflate(R.layout.layout_inventory_order, null);
            viewHolder = new ViewHolder();
            viewHolder.ivInventoryStatus = convertView.findViewById(R.id.iv_InventoryStatus);
            viewHolder.tvInventoryStatus = convertView.findViewById(R.id.tv_inventoryStatus);
            viewHolder.inventoryCode = convertView.findViewById(R.id.tv_inventoryOrderCode);
            viewHolder.inventoryIntroduce = convertView.findViewById(R.id.tv_inventoryOrderIntroduce);
            viewHolder.inventoryEmployeeName = convertView.findViewById(R.id.tv_inventoryEmployeeName);
            viewHolder.createTime = convertView.findViewById(R.id.tv_createTime);
            viewHolder.competeTime = convertView.findViewById(R.id.tv_completeTime);
            convertView.setTag(viewHolder);
        } else {
            viewHolder = (InventoryOrderAdapter.ViewHolder) convertView.getTag();
        }
        InventoryOrders inventoryOrders = list.get(position);
        int drawable;
        String tv_status;
        // Status 0 maps to not started (未开始) and 1 to counting in progress (盘点中); every other
        // value, such as 2 or -1, shows as submitted (已提交).
        switch (inventoryOrders.getInventoryStatus()) {
            case 0:
                drawable = R.drawable.status_notstarted;
                tv_status = "未开始";
                break;
            case 1:
                drawable = R.drawable.status_going;
                tv_status = "盘点中";
                break;
            default:
                drawable = R.drawable.status_submitted;
                tv_status = "已提交";
                break;
        }
        // Icon and label come from the same branch, so a row never mixes two statuses.
        viewHolder.ivInventoryStatus.setImageResource(drawable);
        viewHolder.tvInventoryStatus.setText(tv_status);
        viewHolder.inventoryCode.setText(inventoryOrders.getInventoryOrderCode());
        viewHolder.inventoryIntroduce.setText(inventoryOrders.getInventoryOrderIntroduce());
        // The employee is read without a null check, so each order must have one.
        viewHolder.inventoryEmployeeName.setText(inventoryOrders.getEmployee().getName());
        // Only the first 10 characters of each time are shown. The creation time must be non-null;
        // an order not yet completed has no completion time and shows it empty.
        viewHolder.createTime.setText(inventoryOrders.getCreateTime().substring(0, 10));
        viewHolder.competeTime.setText(inventoryOrders.getCompleteTime() == null ? "" : inventoryOrders.getCompleteTime().substring(0, 10));

        return convertView;
    }

    /**
     * Keeps the row's seven views, found once at inflation, so rebinding only sets their contents.
     */
    static class ViewHolder {
        private ImageView ivInventoryStatus;
        private TextView tvInventoryStatus;
        private TextView inventoryCode;
        private TextView inventoryIntroduce;
        private TextView inventoryEmployeeName;
        private TextView createTime;
        private TextView competeTime;
    }
}
