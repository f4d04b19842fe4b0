/*
 * Shows, read-only, the images stored for one record identified by ywlsh: category "1" images go
 * in the large ivSignature view and category "2" images in a three-column grid. onCreate stores
 * the id and starts the GET request, then configures the shared ImagePicker and builds the grid
 * adapter over selImageList. The asynchronous response later fills imageItem and selImageList,
 * using the picker's loader and that adapter. Tapping the large image or a grid cell opens
 * ImagePreviewDelActivity with no delete button. Files under ImageUtil.dirPath are deleted when
 * the activity is destroyed.
 */
package com.ralbedor.healthservicedoctor.activity.visitmanage;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.Toolbar;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.hacker.okhttputil.OkHttpUtils;
import com.hacker.okhttputil.request.RequestCall;
import com.hechuan.mandala.healthservicedoctor.R;
import com.lzy.imagepicker.ImagePicker;
import com.lzy.imagepicker.bean.ImageItem;
import com.lzy.imagepicker.loader.ImageLoader;
import com.lzy.imagepicker.ui.ImagePreviewDelActivity;
import com.ralbedor.healthservicedoctor.activity.BaseCompatActivity;
import com.ralbedor.healthservicedoctor.adapter.ImagePickerAdapter;
import com.ralbedor.healthservicedoctor.comm.Contants;
import com.ralbedor.healthservicedoctor.http.JsonCallBack;
import com.ralbedor.healthservicedoctor.http.RequestEntity;
import com.ralbedor.healthservicedoctor.http.ResponseEntity;
import com.ralbedor.healthservicedoctor.imageloader.GlideImageLoader;
import com.ralbedor.healthservicedoctor.utils.DateUtil;
import com.ralbedor.healthservicedoctor.utils.DensityUtil;
import com.ralbedor.healthservicedoctor.utils.ImageUtil;
import com.ralbedor.healthservicedoctor.utils.ToastUtil;
import com.ralbedor.healthservicedoctor.vo.GetUploadImgBean;

import java.util.ArrayList;

import okhttp3.Call;

/**
 * 描述：随访相册(非编辑)
 **/
public class FollowUpPhotosNoEditActivity extends BaseCompatActivity implements ImagePickerAdapter.OnRecyclerViewItemClickListener {

    @BindView(R.id.iv_signature)
    ImageView ivSignature;
    @BindView(R.id.recyclerView)
    RecyclerView recyclerView;
    @BindView(R.id.toolbar)
    Toolbar toolbar;
    @BindView(R.id.toolbar_title)
    TextView toolbarTitle;
    @BindView(R.id.iv_right)
    ImageView ivRight;

    // 图片预览请求码
    public static final int REQUEST_CODE_PREVIEW = 101;

    /**
     * Passed both to the adapter and to the picker's select limit.
     */
    private int maxImgCount = 1;               //允许选择的最大数
    private ImagePickerAdapter adapter;
    private ArrayList<ImageItem> selImageList; //当前选中的图片集合
    /**
     * Set once a category "1" image has been shown. In the multi-part branch it lets only the
     * first such part reach ivSignature.
     */
    private boolean isImageViewLoad = false;   //随访签名图片显示标志
    /**
     * Holds the image shown in ivSignature so that tapping it can preview the image; stays null
     * until one loads.
     */
    private ImageItem imageItem = null;        //随访签名图片对象
    private GetUploadImgBean uploadImgBean;    //终末数据上传图片Bean类
    private String ywlsh;


    /**
     * 启动当前Activity
     **/
    public static void start(Context context, String ywlsh) {
        // The record id travels under the plain key "data", which parseIntent reads back.
        Intent intent = new Intent(context, FollowUpPhotosNoEditActivity.class);
        intent.putExtra("data", ywlsh);
        intent.addFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP);
        context.startActivity(intent);
    }

    /**
     * Activity启动时系统调用
     **/
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_follow_up_photos_no_edit);
        ButterKnife.bind(this);

        setToolBar(R.id.toolbar, true);//设置启用Toolbar
        toolbarTitle.setText("随访相册");

        // parseIntent starts the request before the picker and the adapter are set up. The
        // response handler uses both, so they must exist by the time it runs.
        parseIntent();            //解析传入的参数
        initImagePicker();        //初始化图片选择框架
        initWidget();             //初始化界面数据
        setScreenWidthAndHeightAdaptation();

        ivSignature.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                ArrayList<ImageItem> imageList = new ArrayList<>();
                // Before any category "1" image loads, imageItem is null and the preview gets an
                // empty list at position 0.
                if (imageItem != null) {
                    imageList.add(imageItem);
                }
                Intent intentPreview = new Intent(FollowUpPhotosNoEditActivity.this, ImagePreviewDelActivity.class);
                intentPreview.putExtra("extra_image_items", imageList);
                intentPreview.putExtra("selected_image_position", 0);
                intentPreview.putExtra("extra_from_items", true);
                //传入show_delete控制是否显示删除按钮(true)显示|(false)不显示
                intentPreview.putExtra("extra_show_delete", false);
                startActivityForResult(intentPreview, REQUEST_CODE_PREVIEW);
            }
        });
    }

    /**
     * 说明：解析传入的参数
     **/
    private void parseIntent() {
        Intent data = getIntent();
        if (data != null) {
            // The record id is kept in ywlsh and also passed straight to the request.
            ywlsh = data.getStringExtra("data");
            GetUploadImg(ywlsh);    //获取终末数据上传已存图片
        }
    }

    /**
     * 适应各种屏幕宽度
     **/
    private void setScreenWidthAndHeightAdaptation() {

        //图片宽度相同，高度按照随访签名图片比例自适应
        int screenWidthPx = DensityUtil.getScreenWidth(this);
        // Fills the screen width and keeps a 640:328 aspect ratio. For example, 1080 px wide gives
        // 1080*328/640 = 553 px tall after integer division.
        ViewGroup.LayoutParams layoutParams = ivSignature.getLayoutParams();
        layoutParams.width = screenWidthPx;

        DensityUtil.getScreenWidthDp(this);
        // Multiplying before dividing keeps the integer result accurate; dividing first would give
        // 1080/640 = 1, and then a height of just 328.
        layoutParams.height = (screenWidthPx * 328) / 640;

        ivSignature.setLayoutParams(layoutParams);
    }


    //初始化图片选择框架
    private void initImagePicker() {
        // ImagePicker.getInstance returns a shared instance, so these settings also reach other
        // screens that use it. The response handler reads the Glide loader back from it.
        ImagePicker imagePicker = ImagePicker.getInstance();
        imagePicker.setImageLoader(new GlideImageLoader());   //设置图片加载器
        imagePicker.setShowCamera(false);                     //不显示拍照按钮
        imagePicker.setCrop(true);                            //允许裁剪（单选才有效）
        imagePicker.setSaveRectangle(true);                   //是否按矩形区域保存
        imagePicker.setSelectLimit(maxImgCount);              //选中数量限制
        imagePicker.setFocusWidth(800);                       //裁剪框的宽度。单位像素（圆形自动取宽高最小值）
        imagePicker.setFocusHeight(800);                      //裁剪框的高度。单位像素（圆形自动取宽高最小值）
        imagePicker.setOutPutX(1000);                         //保存文件的宽度。单位像素
        imagePicker.setOutPutY(1000);                         //保存文件的高度。单位像素
    }

    /**
     * 说明：初始化recyclerView
     **/
    private void initWidget() {
        // Looks up the same view id as the bound recyclerView field.
        RecyclerView recyclerView = (RecyclerView) findViewById(R.id.recyclerView);
        // selImageList is the list the adapter shows. The response handler appends to it and then
        // hands it back through setImages.
        selImageList = new ArrayList<>();
        adapter = new ImagePickerAdapter(this, selImageList, maxImgCount);
        adapter.setOnItemClickListener(this);
        recyclerView.setLayoutManager(new GridLayoutManager(this, 3));
        recyclerView.setHasFixedSize(true);
        recyclerView.setAdapter(adapter);
    }

    /**
     * 方法描述：获取终末数据上传图片
     **/
    private void GetUploadImg(String ywlsh) {
        // The dialog is dismissed in both callbacks, so it closes on failure as well as on
        // success.
        showProgressDialog("加载中", null, null);
        RequestEntity<GetUploadImgBean> requestEntity = new RequestEntity<>();
        String API = Contants.APIURL.GET_UPLOADIMG.getUrl();
        // The {ywlsh} placeholder in the URL template is replaced with the record id.
        API = API.replace("{ywlsh}", ywlsh);
        OkHttpUtils.get()
                .url(API)
                .headers(requestEntity.getHeader())
                .build()
                .execute(new JsonCallBack<ResponseEntity<ArrayList<GetUploadImgBean>>>() {
                    @Override
                    public void onError(Call call, Exception e, RequestCall requestCall) {
                        dismissProgressDialog();
                        ToastUtil.showLongToast("服务器繁忙，请您稍后尝试。");
                    }

                    @Override
                    public void onResponse(ResponseEntity<ArrayList<GetUploadImgBean>> response, RequestCall requestCall) {
                        dismissProgressDialog();
                        if (response.isOK()) {
                            // Each record carries a category in SFTPLB and image data in YWIMG;
                            // records whose category is neither "1" nor "2" add nothing.
                            for (int i = 0; i < response.getRstData().size(); i++) {
                                uploadImgBean = response.getRstData().get(i);
                                // A YWIMG containing "§" holds several images separated by that
                                // character, and each part is handled like a single image of the
                                // record's category.
                                if (uploadImgBean.getYWIMG().contains("§")) {                               //多张图片
                                    String[] ywimgStr = uploadImgBean.getYWIMG().split("§");
                                    for (int j = 0; j < ywimgStr.length; j++) {
                                        if (uploadImgBean.getSFTPLB().equals("1")) {                            //更新随访签名图片
                                            // Only the first category "1" part across the whole
                                            // response reaches ivSignature; later parts are
                                            // ignored.
                                            if (!isImageViewLoad) {
                                                imageItem = new ImageItem();
                                                // The path returned by GenerateImage is what both
                                                // ivSignature and the signature preview load.
                                                imageItem.path = ImageUtil.GenerateImage(ywimgStr[j], DateUtil.getNowDateHHmmssString());
                                                ImageLoader imageLoader = ImagePicker.getInstance().getImageLoader();
                                                imageLoader.displayImage(FollowUpPhotosNoEditActivity.this, imageItem.path, ivSignature, 0, 0);
                                                isImageViewLoad = true;
                                            }
                                        } else if (uploadImgBean.getSFTPLB().equals("2")) {                     //更新局部图片
                                            ImageItem item = new ImageItem();
                                            // Appending i and j makes the second argument differ per
                                            // record and part, e.g. the time string followed by 0_0, 0_1, 1_0.
                                            item.path = ImageUtil.GenerateImage(ywimgStr[j], DateUtil.getNowDateHHmmssString() + i + "_" + j);
                                            selImageList.add(item);
                                        }
                                    }
                                } else {                                                              //单张图片
                                    // Empty YWIMG entries are skipped.
                                    if (!uploadImgBean.getYWIMG().equals("")) {
                                        // Unlike the multi-part branch, this one does not check
                                        // isImageViewLoad, so a later single category "1" record
                                        // replaces the image already shown.
                                        if (uploadImgBean.getSFTPLB().equals("1")) {                           //使用Glide加载图片
                                            imageItem = new ImageItem();
                                            imageItem.path = ImageUtil.GenerateImage(uploadImgBean.getYWIMG(), DateUtil.getNowDateHHmmssString());
                                            ImageLoader imageLoader = ImagePicker.getInstance().getImageLoader();
                                            imageLoader.displayImage(FollowUpPhotosNoEditActivity.this, imageItem.path, ivSignature, 0, 0);
                                            isImageViewLoad = true;
                                        } else if (uploadImgBean.getSFTPLB().equals("2")) {                    //更新局部图片
                                            ImageItem item = new ImageItem();
                                            // This is string concatenation, so the time string
                                            // gets "_" and the record index appended, not a numeric addition.
                                            item.path = ImageUtil.GenerateImage(uploadImgBean.getYWIMG(), DateUtil.getNowDateHHmmssString() + "_" + i);
                                            selImageList.add(item);
                                        }
                                    }
                                }
                            }
                            // The grid is refreshed once, after all records have been processed.
                            adapter.setImages(selImageList, false);
                            adapter.notifyDataSetChanged();     //调整recyclerView显示布局
                        } else {
                            // On a non-OK response only the error text is shown; both views stay
                            // empty.
                            ToastUtil.showLongToast(response.getErrorMsg());
                        }
                    }
                });
    }

    /**
     * 说明：Activity销毁时系统调用
     **/
    @Override
    protected void onDestroy() {
        super.onDestroy();
        try {
            // Any failure while deleting is printed and swallowed so that teardown can continue.
            ImageUtil.deleteFolderFile(ImageUtil.dirPath);  //清空Cache目录所有图片
        } catch (Exception e) {
            e.printStackTrace();
        }
    }


    /**
     * 图片列表点击事件
     **/
    @Override
    public void onItemClick(View view, int position) {
        Intent intentPreview = new Intent(this, ImagePreviewDelActivity.class);
        // The preview receives the adapter's current images and opens at the tapped position, with
        // deletion hidden.
        intentPreview.putExtra("extra_image_items", (ArrayList<ImageItem>) adapter.getImages());
        intentPreview.putExtra("selected_image_position", position);
        intentPreview.putExtra("extra_from_items", true);
        //传入show_delete控制是否显示删除按钮(true)显示|(false)不显示
        intentPreview.putExtra("extra_show_delete", false);
        startActivityForResult(intentPreview, REQUEST_CODE_PREVIEW);
    }
}
