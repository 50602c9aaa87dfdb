/*
 * Adapts a list of order detail records to list rows built from the layout_inorder_goodslist
 * layout, each showing one item's RFID code, goods code, unit, name, model and quantity.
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

public class InOrderGoodsListAdapter extends BaseAdapter {
    private Context context;
    private List<InOutOrderDetail> list;

    public InOrderGoodsListAdapter(Context context, List<InOutOrderDetail> list) {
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
        // The row position doubles as the item id, so ids are not stable when the list changes.
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        InOrderGoodsListAdapter.ViewHolder viewHolder = null;
        // A new row is inflated only when no recycled view is offered; its looked-up views are
        // stored as the tag so reused rows skip findViewById.
        if (convertView == null) {
            convertView = LayoutInflater.from(context).inflate(R.layout.layout_inorder_goodslist, null);
            viewHolder = new InOrderGoodsListAdapter.ViewHolder();
            viewHolder.rfidCode = convertView.findViewById(R.id.tv_outOrder_rfidCode);
            viewHolder.goodsCode = convertView.findViewById(R.id.tv_outOrder_goodsCode);
            viewHolder.goodsUnit = convertView.findViewById(R.id.tv_outOrder_goodsUnit);
            viewHolder.outOrdergoodsName = convertView.findViewById(R.id.tv_outOrder_goodsName);
            viewHolder.outOrderModel = convertView.findViewById(R.id.tv_outOrder_Model);
            viewHolder.outOrderQuantity = convertView.findViewById(R.id.tv_outOrder_quantity);
            convertView.setTag(viewHolder);
        } else {
            // A recycled view carries the holder that was set on it when it was first inflated.
            viewHolder = (InOrderGoodsListAdapter.ViewHolder) convertView.getTag();
        }
        InOutOrderDetail orderDetail = list.get(position);
        viewHolder.rfidCode.setText(orderDetail.getRFIDCode());
        // Every detail must have non-null goods, since four fields are read from it.
        viewHolder.goodsCode.setText(orderDetail.getGoods().getGoodsCode());
        viewHolder.goodsUnit.setText(orderDetail.getGoods().getGoodsUnitName());
        viewHolder.outOrdergoodsName.setText(orderDetail.getGoods().getGoodsName());
        viewHolder.outOrderModel.setText(orderDetail.getGoods().getModel());
        // The quantity is turned into a string because setText given an int would treat it as a
        // string resource id.
        viewHolder.outOrderQuantity.setText(String.valueOf(orderDetail.getQuantity()));
        return convertView;
    }

    static class ViewHolder {
        private TextView rfidCode;
        private TextView goodsCode;
        private TextView goodsUnit;
        private TextView outOrdergoodsName;
        private TextView outOrderModel;
        private TextView outOrderQuantity;
    }
}
