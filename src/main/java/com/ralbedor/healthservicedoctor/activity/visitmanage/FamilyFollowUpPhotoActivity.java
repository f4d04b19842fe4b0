/*
 * Shows and replaces the photos attached to a follow-up record. On creation it reads a
 * PicUploadModelBean from the intent, fetches any stored images for its YWLSH, turns them into
 * local image files and shows them in a three-column grid. Tapping the add cell opens ImagePicker
 * for camera or gallery, and tapping a photo opens the preview/delete screen. onActivityResult
 * merges what comes back into selImageList, the same list the adapter is given. Submitting
 * compresses each file with Luban, encodes it to Base64, joins the strings with "§" and posts them
 * with fields copied from the fetched record; the submit button is disabled after a load or a
 * successful upload and re-enabled when the selection changes.
 */
package com.ralbedor.healthservicedoctor.activity.visitmanage;

import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Bundle;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.Toolbar;
import android.util.Log;
import android.view.Gravity;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.hacker.okhttputil.OkHttpUtils;
import com.hacker.okhttputil.builder.GetBuilder;
import com.hacker.okhttputil.request.RequestCall;
import com.hechuan.mandala.healthservicedoctor.R;
import com.lzy.imagepicker.ImagePicker;
import com.lzy.imagepicker.bean.ImageItem;
import com.lzy.imagepicker.ui.ImageGridActivity;
import com.lzy.imagepicker.ui.ImagePreviewDelActivity;
import com.ralbedor.healthservicedoctor.activity.BaseCompatActivity;
import com.ralbedor.healthservicedoctor.adapter.ImagePickerAdapter;
import com.ralbedor.healthservicedoctor.comm.Contants;
import com.ralbedor.healthservicedoctor.http.JsonCallBack;
import com.ralbedor.healthservicedoctor.http.RequestEntity;
import com.ralbedor.healthservicedoctor.http.ResponseEntity;
import com.ralbedor.healthservicedoctor.imageloader.GlideImageLoader;
import com.ralbedor.healthservicedoctor.utils.DateUtil;
import com.ralbedor.healthservicedoctor.utils.ImageUtil;
import com.ralbedor.healthservicedoctor.utils.ToastUtil;
import com.ralbedor.healthservicedoctor.vo.GetUploadImgBean;
import com.ralbedor.healthservicedoctor.vo.PicUploadModelBean;
import com.ralbedor.healthservicedoctor.widget.popwindow.ChooseCardWindow;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

import okhttp3.Call;

import top.zibin.luban.Luban;
import top.zibin.luban.OnCompressListener;

public class FamilyFollowUpPhotoActivity extends BaseCompatActivity implements ImagePickerAdapter.OnRecyclerViewItemClickListener {

    /**
     * Position value that onItemClick treats as the add cell rather than as a photo.
     */
    public static final int IMAGE_ITEM_ADD = -1;
    /**
     * Request codes tie each startActivityForResult call to its branch in onActivityResult: SELECT
     * is used for the picker grid and PREVIEW for the preview/delete screen.
     */
    public static final int REQUEST_CODE_SELECT = 100;
    public static final int REQUEST_CODE_PREVIEW = 101;
    public static final int REQUEST_CODE_LOCATION = 102;
    @BindView(R.id.toolbar_title)
    TextView toolbarTitle;
    @BindView(R.id.toolbar)
    Toolbar toolbar;
    @BindView(R.id.btn_login)
    Button btnLogin;
    private ImagePickerAdapter adapter;
    private ArrayList<ImageItem> selImageList; //当前选择的所有图片
    /**
     * With a limit of 1, the per-open limit set in onItemClick is 1 minus the current count, so it
     * is 0 once a photo is selected.
     */
    private int maxImgCount = 1;               //允许选择图片最大数
    /**
     * Record passed in by start(); it becomes the upload request data, and submit does nothing
     * while it is null.
     */
    private PicUploadModelBean picUploadModelBean;
    /**
     * First record returned by GetUploadImg, or null if none came back; when set, its fields
     * overwrite those of picUploadModelBean before upload.
     */
    private GetUploadImgBean uploadImgBean;
    private String title = "";

    /**
     * Puts the record under "extra_contactdata"; SINGLE_TOP reuses an instance already at the top
     * of the task instead of stacking a new one.
     */
    public static void start(Context context, PicUploadModelBean picUploadModelBean) {
        Intent intent = new Intent(context, FamilyFollowUpPhotoActivity.class);
        intent.putExtra("extra_contactdata", picUploadModelBean);
        intent.addFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP);
        context.startActivity(intent);
    }

    /**
     * Also passes a toolbar title under "data"; parseIntent falls back to a default title when it
     * is null or empty.
     */
    public static void start(Context context, PicUploadModelBean picUploadModelBean, String data) {
        Intent intent = new Intent(context, FamilyFollowUpPhotoActivity.class);
        intent.putExtra("extra_contactdata", picUploadModelBean);
        intent.putExtra("data", data);
        intent.addFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP);
        context.startActivity(intent);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_family_follow_up_sign_new);
        // ButterKnife.bind must run before parseIntent, because parseIntent writes to
        // toolbarTitle.
        ButterKnife.bind(this);
        setToolBar(R.id.toolbar, true);
        parseIntent();
        // parseIntent starts the fetch whose callback uses selImageList and adapter, which
        // initWidget creates right after.
        initImagePicker();
        initWidget();
        btnLogin.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Submit is ignored without a record, because uploadImg writes into
                // picUploadModelBean.
                if (picUploadModelBean != null) {
                    processSubmit();
                }
            }
        });
    }

    private void parseIntent() {
        Intent intent = getIntent();
        if (intent != null) {
            picUploadModelBean = (PicUploadModelBean) intent.getSerializableExtra("extra_contactdata");
            if (picUploadModelBean != null) {
                // Loading stored images needs the record's YWLSH, so nothing is fetched when no
                // record was passed.
                GetUploadImg(picUploadModelBean.getYWLSH());
            }

            title = intent.getStringExtra("data");

            if (title != null && !title.equals("")){
                toolbarTitle.setText(title);
            }else {
                toolbarTitle.setText("随访相册");
            }
        }
    }

    private void initImagePicker() {
        // ImagePicker is a shared singleton, so these settings apply to every picker opened
        // afterwards, including the per-open limit set in onItemClick.
        ImagePicker imagePicker = ImagePicker.getInstance();
        imagePicker.setImageLoader(new GlideImageLoader());   //设置图片加载器
        imagePicker.setShowCamera(false);                      //不显示拍照按钮
        imagePicker.setCrop(true);                           //允许裁剪（单选才有效）
        imagePicker.setSaveRectangle(true);                   //是否按矩形区域保存
        imagePicker.setSelectLimit(maxImgCount);              //选中数量限制
        imagePicker.setFocusWidth(800);                       //裁剪框的宽度。单位像素（圆形自动取宽高最小值）
        imagePicker.setFocusHeight(800);                      //裁剪框的高度。单位像素（圆形自动取宽高最小值）
        imagePicker.setOutPutX(1000);                         //保存文件的宽度。单位像素
        imagePicker.setOutPutY(1000);                         //保存文件的高度。单位像素
    }

    private void initWidget() {
        RecyclerView recyclerView = (RecyclerView) findViewById(R.id.recyclerView);
        selImageList = new ArrayList<>();
        adapter = new ImagePickerAdapter(this, selImageList, maxImgCount);
        adapter.setOnItemClickListener(this);

        // Three cells per row.
        recyclerView.setLayoutManager(new GridLayoutManager(this, 3));
        recyclerView.setHasFixedSize(true);
        recyclerView.setAdapter(adapter);
    }


    /**
     * 更多照片的点击事件
     *
     * @param view     点击的item的视图
     * @param position 点击的照片的位置
     */
    @Override
    public void onItemClick(View view, int position) {
        // A photo position opens the preview/delete screen with the adapter's full list and the
        // tapped index; its result is handled under REQUEST_CODE_PREVIEW.
        if (position != IMAGE_ITEM_ADD) {
            Intent intent = new Intent(this, ImagePreviewDelActivity.class);
            intent.putExtra("extra_image_items", (ArrayList<ImageItem>) adapter.getImages());
            intent.putExtra("selected_image_position", position);
            intent.putExtra("extra_from_items", true);
            startActivityForResult(intent, REQUEST_CODE_PREVIEW);
        } else {
            // The add cell shows a bottom popup with two labels; the chosen label is compared with
            // the first one to decide whether the picker opens straight into the camera.
            final List<String> appList = new ArrayList<>();

            appList.add("拍照");
            appList.add("照片");

            final ChooseCardWindow chooseCardWindow = new ChooseCardWindow(this, appList);
            chooseCardWindow.setOnItemClickListener(new ChooseCardWindow.OnItemClickListener() {
                @Override
                public void onItemClick(String name) {
                    chooseCardWindow.dismiss();
                    chooseCardWindow.backgroundAlpha(1f);
                    if (name.equals("拍照")) {
                        //打开选择,本次允许选择的数量
                        ImagePicker.getInstance().setSelectLimit(maxImgCount - selImageList.size());
                        Intent intent = new Intent(FamilyFollowUpPhotoActivity.this, ImageGridActivity.class);
                        intent.putExtra("TAKE", true); // 是否是直接打开相机
                        startActivityForResult(intent, REQUEST_CODE_SELECT);
                    } else {
                        //打开选择,本次允许选择的数量
                        ImagePicker.getInstance().setSelectLimit(maxImgCount - selImageList.size());
                        Intent intent = new Intent(FamilyFollowUpPhotoActivity.this, ImageGridActivity.class);
                        startActivityForResult(intent, REQUEST_CODE_SELECT);
                    }
                }
            });
            chooseCardWindow.showAtLocation(getWindow().getDecorView(), Gravity.BOTTOM, 0, 0);
        }
    }

    /**
     * Last list received in onActivityResult; it is only read inside that method.
     */
    ArrayList<ImageItem> images = null;

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // RESULT_CODE_ITEMS carries newly picked items under "extra_result_items", which are
        // appended. RESULT_CODE_BACK carries the list left after preview under "extra_image_items", which replaces the
        // selection.
        if (resultCode == ImagePicker.RESULT_CODE_ITEMS) {
            if (data != null && requestCode == REQUEST_CODE_SELECT) {
                images = (ArrayList<ImageItem>) data.getSerializableExtra("extra_result_items");
                if (images != null) {
                    // A new pick re-enables submit after a load or upload disabled it.
                    isButtonCanClick(true);
                    selImageList.addAll(images);
                    adapter.setImages(selImageList, true);
                }
            }
        } else if (resultCode == ImagePicker.RESULT_CODE_BACK) {
            if (data != null && requestCode == REQUEST_CODE_PREVIEW) {
                images = (ArrayList<ImageItem>) data.getSerializableExtra("extra_image_items");
                if (images != null) {
                    // A list of the same size is treated as unchanged, so the selection and the
                    // button stay as they were.
                    if (selImageList.size() != images.size()) {
                        isButtonCanClick(true);
                        selImageList.clear();
                        selImageList.addAll(images);
                        adapter.setImages(selImageList, true);
                    }

                }
            }
        }
    }


    /**
     * With photos selected, each file is passed through Luban (ignoreBy(100) leaves files under
     * 100 KB uncompressed), scaled with ImageUtil.imageZoom at 50.0 and encoded to Base64;
     * uploadImg runs once the number of strings equals the number of selected images. Without
     * photos it uploads an empty image string.
     */
    private void processSubmit() {
        // 图片上传
        showProgressDialog("请稍候", null, null);
        if (selImageList.size() > 0) {
            List<File> fileList = new ArrayList<>();
            // Filled from the compress callbacks, so it must be final to be used inside the
            // anonymous listener.
            final ArrayList<String> base64List = new ArrayList<String>();
            for (ImageItem imageItem : selImageList) {
                try {
                    // Creating a File does not touch the disk, so a bad path only shows up during
                    // compression.
                    fileList.add(new File(imageItem.path));
                } catch (Exception e) {
                    e.printStackTrace();
                }

            }
            Luban.with(this)
                    .load(fileList)
                    .ignoreBy(100)
                    .setCompressListener(new OnCompressListener() {
                        @Override
                        public void onStart() {

                        }

                        @Override
                        public void onSuccess(File file) {
                            Bitmap newBitMap = ImageUtil.imageZoom(BitmapFactory.decodeFile(file.getPath()), 50.0);
                            // A null bitmap closes the dialog and shows a toast; this file adds no
                            // string, so the count check below is not reached for it.
                            if (newBitMap == null) {
                                dismissProgressDialog();
                                ToastUtil.showShortToast("获取图片失败");
                                return;
                            }
                            // getRowBytes times height is the pixel buffer size, e.g. a 1000 px
                            // wide ARGB_8888 row is 4000 bytes, times 1000 rows is about 3.81 MB.
                            Log.e("bitmap size", (newBitMap.getRowBytes() * newBitMap.getHeight()) / 1024.0f / 1024.0f + "MB");
                            String base64 = ImageUtil.bitmaptoString(newBitMap);
                            base64List.add(base64);
                            // Upload waits until every selected image has a string; with three
                            // selections the third success triggers it.
                            if (base64List.size() == selImageList.size()) {
                                uploadImg(base64List);
                            }
                        }

                        @Override
                        public void onError(Throwable e) {
                            dismissProgressDialog();
                            ToastUtil.showShortToast("图片转换失败");
                        }
                    }).launch();
        } else {
            // With no photos, uploadImg(null) sends an empty YWIMG.
            uploadImg(null);
        }

    }


    /**
     * Joins the strings with "§" and removes the separator left after the last one, e.g. ["a",
     * "b"] becomes "a§b".
     */
    private void uploadImg(ArrayList<String> base64List) {
        StringBuilder stringBuilder = new StringBuilder();
        if (base64List == null) {
            stringBuilder.append("");
        } else {
            for (String base64 : base64List) {
                stringBuilder.append(base64);
                stringBuilder.append("§");
            }
            if (stringBuilder.length() > 1) {
                stringBuilder.deleteCharAt(stringBuilder.length() - 1);
            }
        }
        // When a stored record was fetched, its ID and the other fields below replace those passed
        // in, so the upload goes to that record.
        if (uploadImgBean != null) {
            picUploadModelBean.setID(uploadImgBean.getId());
            picUploadModelBean.setSCJGMC(uploadImgBean.getSCJGMC());
            picUploadModelBean.setSCJGDM(uploadImgBean.getSCJGDM());
            picUploadModelBean.setSCYSXM(uploadImgBean.getSCYSXM());
            picUploadModelBean.setSCYSBM(uploadImgBean.getSCYSBM());
            picUploadModelBean.setYWCODE(uploadImgBean.getYWCODE());
            picUploadModelBean.setYWLSH(uploadImgBean.getYWLSH());
            picUploadModelBean.setYWLX(uploadImgBean.getYWLX());
        }
        // SFTPLB is set from YWLX: 1 gives "2", 2 gives "1", and any other value leaves it
        // unchanged.
        if (picUploadModelBean.getYWLX() == 1) {
            picUploadModelBean.setSFTPLB("2");
        } else if (picUploadModelBean.getYWLX() == 2) {
            picUploadModelBean.setSFTPLB("1");
        }
        picUploadModelBean.setYWIMG(stringBuilder.toString());
        RequestEntity<PicUploadModelBean> requestEntity = new RequestEntity<>();
        // setAuthen(true) is set on this request, but not on the GET built in GetUploadImg.
        requestEntity.setAuthen(true);
        requestEntity.setReqData(picUploadModelBean);
        OkHttpUtils
                .postString()
                .url(Contants.APIURL.POST_FOLLOWUP_UPLOADIMG.getUrl())
                .headers(requestEntity.getHeader())
                .content(requestEntity.getBody())
                .build()
                .execute(new JsonCallBack<ResponseEntity<String>>() {

                    @Override
                    public void onError(Call call, Exception e, RequestCall requestCall) {
                        dismissProgressDialog();
                        ToastUtil.showLongToast("服务器繁忙，请您稍后尝试。");
                    }

                    @Override
                    public void onResponse(ResponseEntity<String> resEntity, RequestCall requestCall) {
                        dismissProgressDialog();
                        if (resEntity.isOK()) {
                            ToastUtil.showShortToast("图片上传成功");
                            // After a successful upload the button stays disabled until the
                            // selection changes again.
                            isButtonCanClick(false);
                        } else {
                            ToastUtil.showLongToast(resEntity.getErrorMsg());
                        }
                    }
                });
    }


    /**
     * Fetches stored images for the given ywlsh, which is put in place of the URL's {ywlsh}
     * placeholder; only the first returned record is used.
     */
    private void GetUploadImg(String ywlsh) {
        showProgressDialog("加载中", null, null);
        RequestEntity<PicUploadModelBean> requestEntity = new RequestEntity<>();
        String url = Contants.APIURL.GET_UPLOADIMG.getUrl().replace("{ywlsh}", ywlsh);
        GetBuilder builder = OkHttpUtils.get().url(url)
                .headers(requestEntity.getHeader());
        builder.build()
                .execute(new JsonCallBack<ResponseEntity<ArrayList<GetUploadImgBean>>>() {
                    @Override
                    public void onError(Call call, Exception e, RequestCall requestCall) {
                        dismissProgressDialog();
                        ToastUtil.showLongToast("服务器繁忙，请您稍后尝试。");
                    }

                    @Override
                    public void onResponse(ResponseEntity<ArrayList<GetUploadImgBean>> resEntity, RequestCall requestCall) {

                        if (resEntity.isOK()) {
                            if (resEntity.getRstData().size() > 0) {
                                uploadImgBean = resEntity.getRstData().get(0);
                                // YWIMG holds Base64 strings joined by "§"; each piece goes to
                                // ImageUtil.GenerateImage with the current time string plus its
                                // index (0, 1, 2 …), and the returned path becomes a new
                                // ImageItem.
                                if (uploadImgBean.getYWIMG().contains("§")) {
                                    String[] imgs = uploadImgBean.getYWIMG().split("§");
                                    for (int i = 0; i < imgs.length; i++) {
                                        ImageItem imageItem = new ImageItem();
                                        imageItem.path = ImageUtil.GenerateImage(imgs[i], DateUtil.getNowDateHHmmssString() + i);
                                        selImageList.add(imageItem);
                                    }
                                } else {
                                    // A single string without a separator is handled the same way
                                    // with suffix "10"; an empty YWIMG adds nothing.
                                    if (!uploadImgBean.getYWIMG().equals("")) {
                                        ImageItem imageItem = new ImageItem();
                                        imageItem.path = ImageUtil.GenerateImage(uploadImgBean.getYWIMG(), DateUtil.getNowDateHHmmssString() + "10");
                                        selImageList.add(imageItem);
                                    }
                                }

                                // The adapter gets true only when nothing was loaded, and false
                                // once stored images are shown.
                                if (selImageList.size() == 0) {
                                    adapter.setImages(selImageList, true);
                                } else {
                                    adapter.setImages(selImageList, false);
                                }
                                // Loaded images count as already saved, so submit starts disabled.
                                isButtonCanClick(false);
                                dismissProgressDialog();
                            } else {
                                dismissProgressDialog();
                            }

                        } else {
                            dismissProgressDialog();
                            ToastUtil.showLongToast(resEntity.getErrorMsg());
                        }
                    }
                });
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Delete failures are only printed, so they do not stop the screen from closing.
        try {
            //页面销毁时删除临时图片文件
            ImageUtil.deleteFolderFile(ImageUtil.dirPath);
        } catch (Exception e) {
            e.printStackTrace();
        }

    }

    /**
     * The onCreate listener stays attached; only clickability and background change, blue when
     * enabled and gray when disabled.
     */
    private void isButtonCanClick(boolean canClick) {
        if (canClick) {
            btnLogin.setBackgroundResource(R.drawable.rect_solid_and_stroke_blue_corner_5dp);
            btnLogin.setClickable(true);
        } else {
            btnLogin.setClickable(false);
            btnLogin.setBackgroundResource(R.drawable.rect_solid_and_stroke_gray_corner_5dp);
        }

    }
}
