/*
 * Shows a cascading area picker in a bottom dialog and fills each level from the server.
 * showSelector builds a Selector, forwards its submit event to the listener set through
 * setOnSelectedListener, and gives it a data provider that calls loadAreas with the level and the
 * parent item's object as the area code. loadAreas picks one endpoint per level, fetches the list
 * asynchronously and hands it to the Selector's receiver. The dialog reference is kept so callers
 * can reach it later.
 */
package com.ralbedor.healthservicedoctor.utils;

import android.app.Activity;
import android.view.Gravity;
import android.view.ViewGroup;
import android.view.Window;

import com.hacker.okhttputil.OkHttpUtils;
import com.hacker.okhttputil.request.RequestCall;
import com.jdaddress.selector.Selector;
import com.jdaddress.selector.SelectorItem;
import com.jdaddress.selector.listener.SelectorSubmitListener;
import com.ralbedor.healthservicedoctor.comm.Contants;
import com.ralbedor.healthservicedoctor.http.JsonCallBack;
import com.ralbedor.healthservicedoctor.http.RequestEntity;
import com.ralbedor.healthservicedoctor.http.ResponseEntity;
import com.ralbedor.healthservicedoctor.vo.record.AddressItem;
import com.ralbedor.healthservicedoctor.widget.SelectorDialog;

import java.util.ArrayList;
import java.util.List;

import okhttp3.Call;

/**
 * 五级地址（省、市、县、乡、居委）联动选择：逐级从平台取下级地区，显示在底部弹窗里
 */
public class SelectorViewModel {

    private Activity activity;
    /**
     * Replaced on every showSelector call; getSelectorDialog returns the latest one, or null
     * before the first call.
     */
    private SelectorDialog selectorDialog;
    private SelectorSubmitListener onSelectedListener;

    public SelectorViewModel(Activity activity) {
        this.activity = activity;
    }

    /**
     * @param levels   级数
     * @param selected 已选的各级地址（从省开始），可为空
     */
    public void showSelector(int levels, List<SelectorItem> selected) {
        Selector selector = new Selector(activity, levels);
        selector.setSelected(selected);
        // The listener field is read when the user submits, not when the dialog opens, so
        // setOnSelectedListener may be called before or after showSelector; with no listener the
        // choice is dropped.
        selector.setSelectorSubmitListener(new SelectorSubmitListener() {
            @Override
            public void onSelected(List<SelectorItem> selectorItems) {
                if (onSelectedListener != null) {
                    onSelectedListener.onSelected(selectorItems);
                }
            }
        });
        selector.setDataProvider(new Selector.DataProvider() {
            @Override
            public void provideData(int level, SelectorItem parent, Selector.DataReceiver receiver) {
                // Level 0 has no parent, so an empty code is passed, and loadAreas does not use it
                // for that level.
                loadAreas(level, parent == null ? "" : String.valueOf(parent.getObject()), receiver);
            }
        });

        selectorDialog = new SelectorDialog(activity);
        selectorDialog.setContentView(selector.getView());
        selectorDialog.show();
        // Pins the dialog to the bottom at full width and three fifths of the screen height, e.g.
        // 1920 px gives 1920 * 3 / 5 = 1152 px; a null window keeps the default size.
        Window window = selectorDialog.getWindow();
        if (window != null) {
            window.setGravity(Gravity.BOTTOM);
            window.setLayout(ViewGroup.LayoutParams.MATCH_PARENT,
                    activity.getResources().getDisplayMetrics().heightPixels * 3 / 5);
        }
    }

    public void setOnSelectedListener(SelectorSubmitListener listener) {
        this.onSelectedListener = listener;
    }

    public SelectorDialog getSelectorDialog() {
        return selectorDialog;
    }

    /**
     * 取某一级的地区：0 级为全部省，其余为上一级地区编码下的地区
     */
    private void loadAreas(int level, String superiorCode, final Selector.DataReceiver receiver) {
        String url;
        // Levels 1 to 3 put the parent code into their endpoint's placeholder; any other level,
        // such as 4, uses the committee endpoint.
        if (level == 0) {
            url = Contants.APIURL.GET_SIGNED_GETALLPROVINCE.getUrl();
        } else if (level == 1) {
            url = Contants.APIURL.GET_SIGNED_GETCITYSBYPROVINCECODE.getUrl().replace("{provinceCode}", superiorCode);
        } else if (level == 2) {
            url = Contants.APIURL.GET_SIGNED_GETREGIONSBYCITYCODE.getUrl().replace("{citycode}", superiorCode);
        } else if (level == 3) {
            url = Contants.APIURL.GET_SIGNED_GETSTREETSBYREGIONCODE.getUrl().replace("{regionCode}", superiorCode);
        } else {
            url = Contants.APIURL.GET_SIGNED_GETCOMMITTEESBYSTREETCODE.getUrl().replace("{streetCode}", superiorCode);
        }
        RequestEntity requestEntity = new RequestEntity();
        OkHttpUtils.get()
                .url(url)
                .headers(requestEntity.getHeader())
                .build()
                .execute(new JsonCallBack<ResponseEntity<ArrayList<AddressItem>>>() {
                    @Override
                    public void onError(Call call, Exception e, RequestCall requestCall) {
                        // On a network error the receiver is not called, so that level gets no
                        // data.
                        ToastUtil.showShortToast("服务器繁忙，请您稍后尝试。");
                    }

                    @Override
                    public void onResponse(ResponseEntity<ArrayList<AddressItem>> response, RequestCall requestCall) {
                        if (response.isOK()) {
                            // A successful reply without data sends an empty list, so the Selector
                            // never receives null.
                            receiver.send(response.getRstData() == null ? new ArrayList<AddressItem>() : response.getRstData());
                        } else {
                            // A non-OK reply shows the server's message and, as with errors, sends
                            // nothing to the receiver.
                            ToastUtil.showShortToast(response.getErrorMsg());
                        }
                    }
                });
    }
}
