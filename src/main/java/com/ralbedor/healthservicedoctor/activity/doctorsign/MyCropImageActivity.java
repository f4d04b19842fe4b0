package com.ralbedor.healthservicedoctor.activity.doctorsign;

import com.theartofdev.edmodo.cropper.CropImageActivity;

/**
 * 签名照片裁剪页面，由 CropImage.activity(uri).getIntent(this, MyCropImageActivity.class) 打开，
 * 裁剪与返回结果（203/204）都由 CropImageActivity 完成
 */
public class MyCropImageActivity extends CropImageActivity {
}
