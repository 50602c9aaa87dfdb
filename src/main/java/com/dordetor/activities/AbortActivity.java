/*
 * Shows a static information screen with a blue status bar and two shop links. It also has a
 * button that opens a profile through a custom URL scheme, and a back control that closes the
 * screen.
 */
package com.dordetor.activities;

import android.os.Bundle;
import android.view.View;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;

import com.dordetor.R;
import com.dordetor.utils.LinkTextView;
import com.dordetor.utils.OpenUrl;
import com.dordetor.utils.WindowToolsType;

public class AbortActivity extends AppCompatActivity {
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_abort);
        WindowToolsType.ToolsColor(this, getColor(R.color.colorBlue));
        intView();
    }

    public void intView()
    {
        TextView home = findViewById(R.id.home1);    //找到控件
        // Each link is passed to LinkTextView as an HTML anchor string; both views point at the
        // same address with different labels.
        LinkTextView.setLinkTextView(home,"<a href='https://shop.example'>示例科技网店</a>"); //调用方法去加载链接

        TextView home2 = findViewById(R.id.home2); //找到控件
        LinkTextView.setLinkTextView(home2,"<a href='https://shop.example'>点击进入商城</a>"); //调用方法去加载链接

    }

    public void openDouyin(View view)
    {
       // A custom-scheme deep link rather than a web address, handed to OpenUrl to open.
       OpenUrl.openUrl(this,"snssdk1128://user/profile/10000000001");
    }

    public void fanhui(View view)
    {
        // This is the back control's click handler; any exception from finish is shown as a short
        // toast instead of propagating.
        try{
            finish();
        }
        catch(Exception x)
        {
            Toast.makeText(this,x.getMessage(),Toast.LENGTH_SHORT).show();
        }
    }
}
