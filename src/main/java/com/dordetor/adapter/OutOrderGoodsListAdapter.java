/*
 * Binds order detail records to rows of the layout_outorder_goodslist layout, showing each item's
 * RFID code, goods code, unit, name, model and quantity.
 */
package com.dordetor.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.dordetor.R;
import com.dordetor.bean.InOutOrderDetail;

import java.util.List;

public class OutOrderGoodsListAdapter extends BaseAdapter {
    private Context context;
    private List<InOutOrderDetail> list;

    public OutOrderGoodsListAdapter(Context context, List<InOutOrderDetail> list) {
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
        // Row positions serve as ids, so an id changes when items before it are added or removed.
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        OutOrderGoodsListAdapter.ViewHolder viewHolder = null;
        // Inflation and the six findViewById lookups happen only for a new row; the holder is then
        // kept in the view's tag for reuse.
        if (convertView == null) {
            convertView = LayoutInflater.from(context).inflate(R.layout.layout_outorder_goodslist, null);
            viewHolder = new OutOrderGoodsListAdapter.ViewHolder();
            viewHolder.rfidCode = convertView.findViewById(R.id.tv_outOrder_rfidCode);
            viewHolder.goodsCode = convertView.findViewById(R.id.tv_outOrder_goodsCode);
            viewHolder.goodsUnit = convertView.findViewById(R.id.tv_outOrder_goodsUnit);
            viewHolder.outOrdergoodsName = convertView.findViewById(R.id.tv_outOrder_goodsName);
            viewHolder.outOrderModel = convertView.findViewById(R.id.tv_outOrder_Model);
            viewHolder.outOrderQuantity = convertView.findViewById(R.id.tv_outOrder_quantity);
            convertView.setTag(viewHolder);
        } else {
            viewHolder = (OutOrderGoodsListAdapter.ViewHolder) convertView.getTag();
        }
        InOutOrderDetail orderDetail = list.get(position);
        viewHolder.rfidCode.setText(orderDetail.getRFIDCode());
        // The goods object is read four times with no null check, so each detail must have one.
        viewHolder.goodsCode.setText(orderDetail.getGoods().getGoodsCode());
        viewHolder.goodsUnit.setText(orderDetail.getGoods().getGoodsUnitName());
        viewHolder.outOrdergoodsName.setText(orderDetail.getGoods().getGoodsName());
        viewHolder.outOrderModel.setText(orderDetail.getGoods().getModel());
        // String.valueOf is needed because setText given an int would look the number up as a
        // string resource.
        viewHolder.outOrderQuantity.setText(String.valueOf(orderDetail.getQuantity()));
        return convertView;
    }
    /**
     * Caches the six text views of one row.
     */
    static class ViewHolder {
        private TextView rfidCode;
        private TextView goodsCode;
        private TextView goodsUnit;
        private TextView outOrdergoodsName;
        private TextView outOrderModel;
        private TextView outOrderQuantity;
    }
}
