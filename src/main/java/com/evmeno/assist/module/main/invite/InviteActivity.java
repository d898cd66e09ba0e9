package com.evmeno.assist.module.main.invite;

import android.Manifest;
import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.media.MediaScannerConnection;
import android.os.Environment;
import android.support.v4.app.ActivityCompat;
import android.support.v4.content.ContextCompat;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.google.zxing.BarcodeFormat;
import com.mob.moblink.ActionListener;
import com.mob.moblink.MobLink;
import com.mob.moblink.Scene;
import com.evmeno.assist.App;
import com.evmeno.assist.R;
import com.evmeno.assist.base.BaseActivity;
import com.evmeno.assist.tool.QRcodeUtils;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.HashMap;

/**
 * Invite friends: the user's invite code and the QR code of the invite link (the same link the
 * task detail screen shares), which can be saved to the gallery or copied as a link.
 */
public class InviteActivity extends BaseActivity {

    private TextView invitecode;
    private ImageView qrcodeimg;
    private Bitmap qrcode;
    private String shareUrl;

    @Override
    protected int getLayout() {
        return R.layout.activity_invite;
    }

    @Override
    protected void initEventAndData() {
        RelativeLayout rlBack = findViewById(R.id.rl_back);
        TextView title = findViewById(R.id.tv_title);
        invitecode = findViewById(R.id.tv_invitecode);
        qrcodeimg = findViewById(R.id.iv_qrcode);
        TextView saveqrcode = findViewById(R.id.tv_saveqrcode);
        TextView copylink = findViewById(R.id.tv_copylink);
        rlBack.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        title.setText("邀请好友");

        saveqrcode.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (qrcode == null) {
                    Toast.makeText(mContext, "获取邀请人ID失败", Toast.LENGTH_SHORT).show();
                    return;
                }
                if (ContextCompat.checkSelfPermission(mContext, Manifest.permission.WRITE_EXTERNAL_STORAGE)
                        != PackageManager.PERMISSION_GRANTED) {
                    ActivityCompat.requestPermissions(mContext, new String[]{Manifest.permission.READ_EXTERNAL_STORAGE,
                            Manifest.permission.WRITE_EXTERNAL_STORAGE}, 1);
                    Toast.makeText(mContext, "需要打开存储权限才能保存二维码", Toast.LENGTH_SHORT).show();
                    return;
                }
                try {
                    saveBmp2Gallery(mContext, qrcode, "inviteqrcode" + System.currentTimeMillis());
                    Toast.makeText(mContext, "保存成功，请在相册查看", Toast.LENGTH_SHORT).show();
                } catch (IOException e) {
                    Toast.makeText(mContext, "保存失败", Toast.LENGTH_SHORT).show();
                }
            }
        });
        copylink.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (shareUrl == null) {
                    Toast.makeText(mContext, "获取邀请人ID失败", Toast.LENGTH_SHORT).show();
                    return;
                }
                ClipboardManager cm = (ClipboardManager) getSystemService(Context.CLIPBOARD_SERVICE);
                cm.setPrimaryClip(ClipData.newPlainText("sharelink", shareUrl));
                Toast.makeText(mContext, "链接已复制", Toast.LENGTH_SHORT).show();
            }
        });

        if (App.getApp().getCurrentuser() == null || App.getApp().getCurrentuser().getData() == null
                || App.getApp().getCurrentuser().getData().getUserinfo() == null) {
            invitecode.setText("请先登录");
            return;
        }
        final int inviteID = App.getApp().getCurrentuser().getData().getUserinfo().getId();
        invitecode.setText("我的邀请码: " + inviteID);
        // The link carries the MobID of the invite scene, cached per user as the detail screen
        // caches it.
        if (!App.getApp().getCacheMobId(inviteID).equals("")) {
            showLink(App.getApp().getCacheMobId(inviteID));
        } else {
            HashMap<String, Object> params = new HashMap<String, Object>();
            params.put("inviteID", inviteID);
            Scene scene = new Scene();
            scene.setPath("/params/invite");
            scene.setParams(params);
            MobLink.getMobID(scene, new ActionListener<String>() {
                @Override
                public void onResult(String mobID) {
                    if (mobID != null) {
                        App.getApp().setCacheMobId(inviteID, mobID);
                        showLink(mobID);
                    } else {
                        Toast.makeText(mContext, "获取邀请人ID失败", Toast.LENGTH_SHORT).show();
                    }
                }

                @Override
                public void onError(Throwable t) {
                    Toast.makeText(mContext, "获取邀请人ID失败", Toast.LENGTH_SHORT).show();
                }
            });
        }
    }

    private void showLink(String mobID) {
        shareUrl = "http://invite.example/" + mobID;
        try {
            qrcode = QRcodeUtils.encodeAsBitmap(shareUrl, BarcodeFormat.QR_CODE, 800, 800);
            qrcodeimg.setImageBitmap(qrcode);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Writes bmp as picName.jpg into the shared pictures directory and tells the media scanner, so
     * the picture shows in the gallery. Returns the file written; a failed write throws.
     */
    public static File saveBmp2Gallery(Context context, Bitmap bmp, String picName) throws IOException {
        File dir = Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_PICTURES);
        if (!dir.exists() && !dir.mkdirs()) {
            throw new IOException("cannot create " + dir);
        }
        File file = new File(dir, picName + ".jpg");
        FileOutputStream out = new FileOutputStream(file);
        try {
            if (!bmp.compress(Bitmap.CompressFormat.JPEG, 90, out)) {
                throw new IOException("cannot write " + file);
            }
            out.flush();
        } finally {
            out.close();
        }
        MediaScannerConnection.scanFile(context, new String[]{file.getAbsolutePath()}, new String[]{"image/jpeg"}, null);
        return file;
    }
}
