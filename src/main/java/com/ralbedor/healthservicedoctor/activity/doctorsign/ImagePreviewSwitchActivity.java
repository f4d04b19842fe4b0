package com.ralbedor.healthservicedoctor.activity.doctorsign;

import com.lzy.imagepicker.ui.ImagePreviewDelActivity;

/**
 * 签名照片预览，可左右切换与删除；返回 1005，"extra_image_items" 为删除后剩下的图片
 */
public class ImagePreviewSwitchActivity extends ImagePreviewDelActivity {
}
