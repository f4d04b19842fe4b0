/*
 * Lets the user pick or shoot one signature photo, crop it, preview it, and hand it back to the
 * caller as Base64 text. A tap on the add area opens a two-item popup that launches the image
 * picker under REQUEST_CODE_SELECT. The first picked image goes to MyCropImageActivity, and the
 * crop result becomes the single entry of mSelectedImages and is shown in ivSignature. Tapping the
 * image opens a preview whose result can replace or clear that entry. Submit stores the encoded
 * image and a type prefix in the shared DataHolder, then finishes with RESULT_OK and an empty
 * Intent, so callers must read DataHolder rather than the result Intent.
 */
package com.ralbedor.healthservicedoctor.activity.doctorsign;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.Bundle;
import android.util.Log;
import android.view.Gravity;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.hechuan.mandala.healthservicedoctor.R;
import com.lzy.imagepicker.ImagePicker;
import com.lzy.imagepicker.bean.ImageItem;
import com.lzy.imagepicker.ui.ImageGridActivity;
import com.ralbedor.healthservicedoctor.activity.BaseCompatActivity;
import com.ralbedor.healthservicedoctor.imageloader.GlideImageLoader;
import com.ralbedor.healthservicedoctor.utils.DataHolder;
import com.ralbedor.healthservicedoctor.utils.ImageUtil;
import com.ralbedor.healthservicedoctor.utils.ToastUtil;
import com.ralbedor.healthservicedoctor.widget.popwindow.ChooseCardWindow;
import com.theartofdev.edmodo.cropper.CropImage;
import com.theartofdev.edmodo.cropper.CropImageView;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

public class SignaturePhotoActivity extends BaseCompatActivity {

    /**
     * Request code for the picker launch; inside this class it is used to start ImageGridActivity
     * and to route its answer in onActivityResult.
     */
    public static final int REQUEST_CODE_SELECT = 1;
    /**
     * Request code for ImagePreviewSwitchActivity; handling its result either replaces
     * mSelectedImages with the returned list or clears it.
     */
    private static final int REQUEST_CODE_PREVIEW = 2;
    /**
     * Filled in by ButterKnife.bind in onCreate; each branch that shows ivSignature hides
     * addPhotoLinear, and the reverse.
     */
    @BindView(R.id.iv_signature)
    ImageView ivSignature;
    @BindView(R.id.toolbar_title)
    TextView toolbarTitle;
    @BindView(R.id.ll_add_photo)
    LinearLayout addPhotoLinear;

    /**
     * Holds the chosen image: the crop branch keeps it at zero or one item, while the preview
     * branch copies whatever list comes back. processSubmit reads only index 0.
     */
    private ArrayList<ImageItem> mSelectedImages = new ArrayList<>();
    /**
     * Read from the "data" extra in onCreate. True selects the bitmap route with the
     * "data:image/jpeg;base64," prefix; false sends the raw file bytes with an empty prefix.
     */
    private boolean isNeedSmallImage=false;

    /**
     * 界面跳转
     *
     * @param context               上下文
     */
    public static void startActivity(Context context) {
        // Launched without the "data" extra, so isNeedSmallImage falls back to false; with no
        // request code the caller gets no result callback, though processSubmit still writes
        // DataHolder.
        Intent intent = new Intent(context, SignaturePhotoActivity.class);
        // SINGLE_TOP reuses an instance already at the top of the task instead of stacking a
        // second one.
        intent.addFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP);
        context.startActivity(intent);
    }

    /**
     * 界面跳转(带有回调)
     *
     * @param activity    上下文
     * @param requestCode 请求码
     */
    public static void startForResult(Activity activity, int requestCode,boolean needSmallImage) {
        Intent intent = new Intent(activity, SignaturePhotoActivity.class);
        // The key "data" must match the one read with getBooleanExtra in onCreate.
        intent.putExtra("data", needSmallImage);
        intent.addFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP);
        // The caller receives RESULT_OK under requestCode only after a successful submit; leaving
        // with back gives the default RESULT_CANCELED.
        activity.startActivityForResult(intent, requestCode);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_signature_pahoto);
        // Binding must follow setContentView so the views exist, and it must precede the
        // toolbarTitle call below.
        ButterKnife.bind(this);
        setToolBar(R.id.toolbar, true);
        toolbarTitle.setText("用户签名拍照");

        isNeedSmallImage=getIntent().getBooleanExtra("data",false);
        initImagePicker();
    }


    /**
     * 图片选择器配置
     */
    private void initImagePicker() {
        // The picker is a shared instance from getInstance, so these settings carry over to every
        // later ImageGridActivity launch until something changes them.
        ImagePicker imagePicker = ImagePicker.getInstance();
        imagePicker.setImageLoader(new GlideImageLoader());   //设置图片加载器
        imagePicker.setShowCamera(false);  //不显示拍照按钮
        // Cropping is done afterwards by MyCropImageActivity, launched with
        // CropImage.CROP_IMAGE_ACTIVITY_REQUEST_CODE.
        imagePicker.setCrop(false);        //不裁剪
        imagePicker.setMultiMode(false);   //单选
    }

    /**
     * One handler for the three bound views; ButterKnife wires each view's click here and the
     * switch dispatches on the view id.
     */
    @OnClick({R.id.iv_signature, R.id.ll_add_photo, R.id.btn_submit})
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.iv_signature:
                showPreview();
                break;

            case R.id.ll_add_photo:
                showPhotoSourcePopWindow();
                break;

            case R.id.btn_submit:
                processSubmit();
                break;
        }
    }

    /**
     * Does nothing when no image is chosen, so the screen stays open. With an image, it reads the
     * file at the first item's path, encodes it by one of two routes picked by isNeedSmallImage,
     * and stores the result for the caller.
     */
    private void processSubmit(){
        if (mSelectedImages.size()>0){
            ImageItem imageItem=mSelectedImages.get(0);
            File file = new File(imageItem.path);
            // Logs the size in megabytes; for example 2,097,152 bytes / 1024 / 1024 gives 2.0MB.
            Log.e("file length",file.length()/1024F/1024F+"MB");
            // The decode and the ImageUtil.imageZoom call run on both routes, though only the
            // small-image route reads the bitmap.
            Bitmap bitmap=ImageUtil.imageZoom(BitmapFactory.decodeFile(file.getPath()),50);

            String imgBase64;
            String filetype;
            if (isNeedSmallImage){
                // A null bitmap ends submit with a toast and keeps the screen open, since this
                // route needs the bitmap to encode.
                if (bitmap==null){
                    ToastUtil.showShortToast("获取图片失败");
                    return;
                }
                Log.e("bitmap size",bitmap.getRowBytes() * bitmap.getHeight()/1024F/1024F+"MB");

                imgBase64=ImageUtil.bitmaptoString(bitmap);
                // Stored next to the text so whoever reads DataHolder can tell the routes apart:
                // this prefix on the bitmap route, an empty string on the file route.
                filetype= "data:image/jpeg;base64,";
            }else{
                //获取文件byte[]
                byte[] imgBytes = ImageUtil.readRealFileToByte(file);
                // Here the whole file on disk is encoded, not the scaled bitmap, so the output
                // size follows the cropped file.
                imgBase64 = ImageUtil.getEncoded64ImageStringFromByte(imgBytes);
                Log.i("MyImageTest", "After Compress bytes.length=  " + imgBytes.length/1024F/1024F + "MB");
                filetype="";
            }

            // Results go back through the DataHolder singleton rather than Intent extras; both
            // setters must run before finish so the caller can read them in its onActivityResult.
            DataHolder dataHolder= DataHolder.getInstance();
            dataHolder.setData(imgBase64);
            dataHolder.setFiletype(filetype);

            Intent intent = new Intent();
            // The result Intent carries no extras; RESULT_OK alone tells the caller to read
            // DataHolder.
            setResult(RESULT_OK, intent);
            finish();
        }
    }

    /**
     * 预览图片
     */
    private void showPreview() {
        // Preview gets the whole list opened at index 0. It answers with RESULT_CODE_BACK under
        // REQUEST_CODE_PREVIEW.
        Intent intentPreview = new Intent(this, ImagePreviewSwitchActivity.class);
        // The preview activity must read these exact keys, and "extra_image_items" is the key read
        // back in onActivityResult.
        intentPreview.putExtra("extra_image_items", mSelectedImages);
        intentPreview.putExtra("selected_image_position", 0);
        intentPreview.putExtra("extra_from_items", true);
        startActivityForResult(intentPreview, REQUEST_CODE_PREVIEW);
    }

    /**
     * 显示照片选择器弹窗
     */
    private void showPhotoSourcePopWindow() {
        // Only the first label is matched by text in the listener; any other choice, here the
        // second label, falls to the default branch that adds the "TAKE" extra.
        List<String> items;
        items = new ArrayList<>();
        items.add("从相册中选择");
        items.add("拍照");
        ChooseCardWindow chooseCardWindow = new ChooseCardWindow(this, items);
        chooseCardWindow.setOnItemClickListener(new ChooseCardWindow.OnItemClickListener() {
            @Override
            public void onItemClick(String info) {
                // The popup is dismissed and its backgroundAlpha set back to 1 before the picker
                // starts.
                chooseCardWindow.dismiss();
                chooseCardWindow.backgroundAlpha(1f);
                switch (info) {
                    case "从相册中选择":
                        Intent intent = new Intent(SignaturePhotoActivity.this, ImageGridActivity.class);
                        // Both branches use REQUEST_CODE_SELECT, so album and camera picks return
                        // through the same case in onActivityResult.
                        startActivityForResult(intent, REQUEST_CODE_SELECT);
                        break;

                    default:
                        Intent intentCapture = new Intent(SignaturePhotoActivity.this, ImageGridActivity.class);
                        intentCapture.putExtra("TAKE", true);
                        startActivityForResult(intentCapture, REQUEST_CODE_SELECT);
                        break;
                }
            }
        });
        // Anchored to the decor view with Gravity.BOTTOM and zero offsets, so it sits at the
        // bottom of the window.
        chooseCardWindow.showAtLocation(getWindow().getDecorView(), Gravity.BOTTOM, 0, 0);
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        switch (requestCode) {
            case REQUEST_CODE_SELECT://选择从摄像头或图库
                // Only RESULT_CODE_ITEMS with a non-empty list is accepted, and only the first
                // image is used.
                if (resultCode == ImagePicker.RESULT_CODE_ITEMS) {
                    if (data != null) {
                        ArrayList<ImageItem> imageList = (ArrayList<ImageItem>) data.getSerializableExtra("extra_result_items");
                        if (imageList != null && imageList.size() > 0) {
                            String path = imageList.get(0).path;
                            // Uri.fromFile turns the picked path into a file Uri, which the crop
                            // activity takes as its source.
                            Uri uri = Uri.fromFile(new File(path));
                            // The cropped image comes back under CROP_IMAGE_ACTIVITY_REQUEST_CODE,
                            // which must match the case below.
                            startActivityForResult(CropImage.activity(uri)
                                    .setAllowFlipping(false)
                                    .setGuidelines(CropImageView.Guidelines.ON_TOUCH)
                                    .getIntent(this, MyCropImageActivity.class), CropImage.CROP_IMAGE_ACTIVITY_REQUEST_CODE);
                        }
                    }
                }
                break;

            case CropImage.CROP_IMAGE_ACTIVITY_REQUEST_CODE:
                // The crop result is read before the code check because both the success branch
                // and the error branch use it.
                CropImage.ActivityResult result = CropImage.getActivityResult(data);
                // The cropped file replaces any earlier choice, so mSelectedImages holds at most
                // one item.
                if (resultCode == RESULT_OK) {
                    ivSignature.setVisibility(View.VISIBLE);
                    addPhotoLinear.setVisibility(View.GONE);
                    // result.getUri() feeds both the displayed image and the stored path;
                    // getPath() drops the scheme so processSubmit can open it as a File.
                    ivSignature.setImageURI(result.getUri());
                    mSelectedImages.clear();
                    ImageItem item = new ImageItem();
                    item.path = result.getUri().getPath();
                    mSelectedImages.add(item);
                } else if (resultCode == CropImage.CROP_IMAGE_ACTIVITY_RESULT_ERROR_CODE) {
                    ToastUtil.showShortToast("剪切出错: " + result.getError());
                }
                break;

            case REQUEST_CODE_PREVIEW://预览后返回
                // Only RESULT_CODE_BACK with data is acted on; any other result leaves the
                // selection as it was.
                if (resultCode == ImagePicker.RESULT_CODE_BACK && data != null) {
                    ArrayList<ImageItem> imageList = (ArrayList<ImageItem>) data.getSerializableExtra("extra_image_items");
                    if (imageList != null && imageList.size() > 0) {
                        mSelectedImages.clear();
                        mSelectedImages.addAll(imageList);
                        ivSignature.setVisibility(View.VISIBLE);
                        addPhotoLinear.setVisibility(View.GONE);
                        // Only the first returned item is displayed, the same index processSubmit
                        // uses.
                        String path = mSelectedImages.get(0).path;
                        Uri uri = Uri.fromFile(new File(path));
                        ivSignature.setImageURI(uri);

                    } else {//已删除当前选择的照片，各种清空
                        mSelectedImages.clear();
                        ivSignature.setVisibility(View.GONE);
                        addPhotoLinear.setVisibility(View.VISIBLE);

                    }
                }
                break;
            default:
                break;
        }
    }

}
