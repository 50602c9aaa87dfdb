/*
 * Fills each stock-count detail row with a status icon and label, the item's RFID code and goods
 * fields, the counting employee, the warehouse, the shelf and the count date. Rows are recycled
 * through a view holder kept in each view's tag, and the status code picks one of three icon and
 * label pairs.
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
import com.dordetor.bean.InventoryDetails;

import java.util.List;

public class InventoryDetailsAdapter extends BaseAdapter {
    private Context context;
    private List<InventoryDetails> list;

    public InventoryDetailsAdapter(Context context, List<InventoryDetails> list) {
        this.context = context;
        this.list = list;
    }


    @Override
    public int getCount() {
        return list.size();
    }

    @Override
    public Object getItem(int position) {
        return list.get(position);
    }

    @Override
    public long getItemId(int position) {
        // Positions serve as item ids, so an id names a row slot, not a record.
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder viewHolder = null;
        // Views are looked up once per inflated row; a recycled row reuses the holder found in its
        // tag.
        if (convertView == null) {
            convertView = LayoutInflater.from(context).inflate(R.layout.layout_inventorydetails, null);
            viewHolder = new ViewHolder();

            viewHolder.ivInventoryDetailStatus = convertView.findViewById(R.id.iv_InventoryDetailStatus);
            viewHolder.tvInventoryDetailsStatus = convertView.findViewById(R.id.tv_inventoryDetailsStatus);
            viewHolder.rfidCode = convertView.findViewById(R.id.tv_inventoryDetails_rfidCode);
            viewHolder.goodsCode = convertView.findViewById(R.id.tv_inventoryDetails_goodsCode);
            viewHolder.goodsUnit = convertView.findViewById(R.id.tv_inventoryDetails_goodsUnit);
            viewHolder.employee = convertView.findViewById(R.id.tv_inventoryDetails_employee);
            viewHolder.inventoryDetailsgoodsName = convertView.findViewById(R.id.tv_inventoryDetailsgoodsName);
            viewHolder.inventoryDetailsModel = convertView.findViewById(R.id.tv_inventoryDetailsModel);
            viewHolder.inventoryDetailsWareHouse = convertView.findViewById(R.id.tv_inventoryDetailsWareHouse);
            viewHolder.inventoryDetailsShelve = convertView.findViewById(R.id.tv_inventoryDetailsShelve);
            viewHolder.inventoryTime = convertView.findViewById(R.id.tv_inventoryDetailsTime);

            convertView.setTag(viewHolder);

        } else {
            viewHolder = (InventoryDetailsAdapter.ViewHolder) convertView.getTag();
        }
        InventoryDetails inventoryDetails = list.get(position);
        int drawable;
        String tv_status;
        // Status 3 shows the gain icon and 盘盈, and 4 shows the balanced icon and 正好; every other
        // value, such as 0 or 5, falls to the loss icon and 盘亏.
        switch (inventoryDetails.getInventoryStatus()){
            case 3:
                drawable = R.drawable.status_gain;
                tv_status="盘盈";
                break;
            case 4:
                drawable = R.drawable.status_balance;
                tv_status="正好";
                break;
            default:
                drawable = R.drawable.status_loss;
                tv_status="盘亏";
                break;
        }
        // The icon and the label come from the same switch branch, so they always agree.
        viewHolder.ivInventoryDetailStatus.setImageResource(drawable);
        viewHolder.tvInventoryDetailsStatus.setText(tv_status);
        viewHolder.rfidCode.setText(inventoryDetails.getRFIDCode());
        // Goods, employee, warehouse and shelves are each read without a null check, so each
        // detail must carry all four.
        viewHolder.goodsCode.setText(inventoryDetails.getGoods().getGoodsCode());
        viewHolder.goodsUnit.setText(inventoryDetails.getGoods().getGoodsUnitName());
        viewHolder.employee.setText(inventoryDetails.getEmployee().getName());
        viewHolder.inventoryDetailsgoodsName.setText(inventoryDetails.getGoods().getGoodsName());
        viewHolder.inventoryDetailsModel.setText(inventoryDetails.getGoods().getModel());
        viewHolder.inventoryDetailsWareHouse.setText(inventoryDetails.getWareHouse().getWareHouseName());
        viewHolder.inventoryDetailsShelve.setText(inventoryDetails.getShelves().getShelvesName());
        // Only the first 10 characters of a non-null time are kept, which needs the string to be
        // at least 10 characters long; a 19-character time loses its last 9 characters.
        viewHolder.inventoryTime.setText(inventoryDetails.getInventoryTime()==null?"": inventoryDetails.getInventoryTime().substring(0,10)); //没有盘到的物品，为null

        return convertView;
    }

    /**
     * Holds the row's views so they are found only once, when the row is first inflated.
     */
    static class ViewHolder {
        private ImageView ivInventoryDetailStatus;
        private TextView  tvInventoryDetailsStatus;
        private TextView rfidCode;
        private TextView goodsCode;
        private TextView goodsUnit;
        private TextView employee;
        private TextView inventoryDetailsgoodsName;
        private TextView inventoryDetailsModel;
        private TextView inventoryDetailsWareHouse;
        private TextView inventoryDetailsShelve;
        private TextView inventoryTime;
    }

}
