/*
 * Lets the user draw a signature and hands it back as a Base64 string. startForResult passes a
 * flag that picks between two encodings. Pressing the save text with an empty pad only shows a
 * toast. Otherwise the encoded string and a file-type prefix are stored in the DataHolder
 * singleton, and RESULT_OK is returned with an empty intent. The caller must therefore read the
 * signature from DataHolder, not from the result. The clear icon wipes the pad.
 */
package com.ralbedor.healthservicedoctor.activity.doctorsign;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.support.v7.widget.Toolbar;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.github.gcacace.signaturepad.views.SignaturePad;
import com.hechuan.mandala.healthservicedoctor.R;
import com.ralbedor.healthservicedoctor.activity.BaseCompatActivity;
import com.ralbedor.healthservicedoctor.utils.Base64BitmapUtil;
import com.ralbedor.healthservicedoctor.utils.DataHolder;
import com.ralbedor.healthservicedoctor.utils.ImageUtil;
import com.ralbedor.healthservicedoctor.utils.ToastUtil;

public class SignaturePadActivity extends BaseCompatActivity {
  @BindView(R.id.signature_pad) SignaturePad mSignaturePad;
  @BindView(R.id.toolbar) Toolbar toolbar;
  @BindView(R.id.toolbar_title) TextView toolbarTitle;
  @BindView(R.id.tv_save) TextView tvSave;
  @BindView(R.id.iv_clear) ImageView ivClear;

  /**
   * Taken from extra "data", defaulting to false when the extra is absent.
   */
  private boolean isNeedSmallImage = false;

  public static void startForResult(Activity activity, int requestCode, boolean isNeedSmallImage) {
    Intent intent = new Intent(activity, SignaturePadActivity.class);
    intent.putExtra("data", isNeedSmallImage);
    intent.addFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP);
    activity.startActivityForResult(intent, requestCode);
  }

  @Override
  protected void onCreate(Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);
    setContentView(R.layout.activity_signature_pad2);
    ButterKnife.bind(this);

    toolbarTitle.setText("用户手绘电子签名");
    setToolBar(R.id.toolbar, true);

    isNeedSmallImage = getIntent().getBooleanExtra("data", false);

    tvSave.setVisibility(View.VISIBLE);
    tvSave.setText("完成");
    tvSave.setOnClickListener(new View.OnClickListener() {
      @Override
      public void onClick(View view) {
        // isEmpty is true before any stroke and again after clear, so nothing is stored in those
        // cases.
        if (mSignaturePad.isEmpty())
          ToastUtil.showShortToast("请签名");
        else {
          Bitmap bitmap = mSignaturePad.getSignatureBitmap();
          String signatureStr = "";
          String filetype = "";
          // Flag set: setMaxWidth(480) is called on the pad, a fresh bitmap is taken and encoded
          // with ImageUtil, and the filetype becomes the JPEG data-URI prefix; otherwise the first
          // bitmap goes through Base64BitmapUtil and filetype stays empty.
          if (isNeedSmallImage) {
            mSignaturePad.setMaxWidth(480);
            signatureStr = ImageUtil.bitmaptoString(mSignaturePad.getSignatureBitmap());
            filetype = "data:image/jpeg;base64,";
          } else
            signatureStr = Base64BitmapUtil.bitmapToBase64(bitmap);

          // 设置数据
          DataHolder dataHolder = DataHolder.getInstance();
          // The result travels through the DataHolder singleton, not the intent, so it must be set
          // before setResult and finish.
          dataHolder.setData(signatureStr);
          dataHolder.setFiletype(filetype);
          Intent intent = new Intent();
          setResult(RESULT_OK, intent);
          finish();
        }
      }
    });

    ivClear.setOnClickListener(new View.OnClickListener() {
      @Override
      public void onClick(View view) {
        // Clearing makes isEmpty true again, so the next save shows the toast until the user signs
        // again.
        mSignaturePad.clear();
      }
    });
  }
}
