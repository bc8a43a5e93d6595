/*
 * Shows the app's version name under a top bar titled with the version-info string, and closes
 * when the top bar's setting button is tapped. onCreate inflates the layout and binds the views
 * with Butter Knife before it fills the title and version text, because both steps write to bound
 * fields.
 */
package com.oblevex.vivobike.ui;

import android.content.Context;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.widget.ImageButton;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.oblevex.vivobike.R;
import com.oblevex.vivobike.util.SystemUtility;

public class VersionActivity extends AppCompatActivity {

    @BindView(R.id.top_bar_setting)
    ImageButton topBarSetting;
    @BindView(R.id.top_bar_title)
    TextView topBarTitle;
    @BindView(R.id.top_bar_switch)
    ImageButton topBarSwitch;
    @BindView(R.id.version_text)
    TextView versionText;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        SystemUtility.setWindowStatusBarColor(this, R.color.top_bar_color);
        setContentView(R.layout.activity_version);
        ButterKnife.bind(this);
        initView();
        initEven();
    }

    private void initEven() {
        // If the package lookup fails, getVersion returns its default and the text reads "VivoBike
        // v1.0".
        versionText.setText("VivoBike v"+getVersion(this));
    }

    private void initView() {
        topBarTitle.setText(R.string.more_version_info_text);
    }

    @OnClick(R.id.top_bar_setting)
    public void onViewClicked() {
        finish();
    }

    /**
     * 获取版本名
     *
     * @param context 上下文
     * @return 返回版本名
     */
    public static String getVersion(Context context) {
        String verName = "1.0";
        try {
            // Asks the PackageManager for this app's own package info with no extra flags; any
            // exception prints its stack trace and leaves verName at "1.0".
            verName = context.getApplicationContext().getPackageManager().getPackageInfo(context.getApplicationContext().getPackageName(), 0).versionName;
        } catch (Exception e) {
            e.printStackTrace();
        }
        return verName;
    }


}
