/*
 * Loads the props for one gear_id from the server and shows them in the view's list. When the user
 * taps a prop, its id and name go to a PropCheckCallback and the dialog closes. init sends the
 * request and wires the adapter and listeners. onSuccess or onError later fills the shared items
 * list or shows a toast. The adapter is built over that same items list, so new data reaches the
 * screen by changing the list's contents in place and calling notifyDataSetChanged.
 */
package com.sy.sdk.presenter;

import android.annotation.SuppressLint;
import android.content.Context;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.ListView;

import com.sy.sdk.able.PropCheckCallback;
import com.sy.sdk.able.RequestCallback;
import com.sy.sdk.adapter.PropAdapter;
import com.sy.sdk.model.BTSDKConstants;
import com.sy.sdk.model.ResultItem;
import com.sy.sdk.ui.dialog.PropDialog;
import com.sy.sdk.ui.manager.HttpManager;
import com.sy.sdk.view.PropView;

import java.util.ArrayList;
import java.util.List;

@SuppressLint("NewApi")
public class PropPresenter extends BasePrsenter implements View.OnClickListener , AdapterView.OnItemClickListener ,
        RequestCallback{
    private Context mContext ;

    private PropView propView ;

    /**
     * Shared with PropAdapter by reference. This presenter clears and refills it in place and
     * never reassigns it, so the adapter keeps seeing the current contents.
     */
    private List<ResultItem> items = new ArrayList<>() ;

    private PropAdapter adapter ;

    private String gear_id ;

    private PropCheckCallback callback ;

    private PropDialog dialog ;

    public PropPresenter(Context mContext , PropView propView , String gear_id , PropCheckCallback callback ,
                         PropDialog dialog){
        this.mContext = mContext ;
        this.propView  = propView ;
        this.gear_id = gear_id ;
        this.callback = callback ;
        this.dialog = dialog ;
    }

    private ImageView imageView(){
        return propView.imageView() ;
    }

    private ListView listView(){
        return propView.listView() ;
    }

    public void init(){
        HttpManager.get_prop(0 , mContext , this , gear_id , BTSDKConstants.appId , BTSDKConstants.appKey);
        adapter = new PropAdapter(mContext , items) ;
        listView().setAdapter(adapter);
        imageView().setOnClickListener(this);
        listView().setOnItemClickListener(this);
    }

    @Override
    public void onClick(View view) {
        // Tapping the image only closes the dialog; the callback is not called.
        dialog.dismiss();
    }

    @Override
    public void onError(int requestCode, String message) {
        showToast(mContext , message) ;
    }

    @Override
    public void onItemClick(AdapterView<?> adapterView, View view, int position, long id) {
        if(callback != null){
            // position is used directly as an index into items, the list the adapter was built on.
            // The callback is optional, but the dialog closes either way.
            callback.onPropCheck(items.get(position).getString("id") , items.get(position).getString("name"));
        }
        dialog.dismiss();
    }

    @Override
    public void onSuccess(int requestCode, ResultItem item) {
        // Only status 1 counts as success. The old entries are dropped first, so each response
        // replaces the list rather than appending to it. Any other status shows the server's msg
        // as a toast.
        if(1 == item.getIntValue("status")){
            items.clear();
            items.addAll(item.getItems("data")) ;
            adapter.notifyDataSetChanged();
        }else{
            showToast(mContext , item.getString("msg")) ;
        }
    }
}
