package com.dordetor;

import android.app.Application;
import android.content.res.Configuration;

import com.dordetor.utils.CodeBarAssistant;
import com.dordetor.utils.SoundPlayUtils;
import com.dordetor.utils.UhfReaderAssistant;

public class MyApp extends Application
{

    @Override
    public void onCreate()
    {
        // Scanner, UHF reader and sounds are set up once per process, before any activity runs;
        // activities then use UhfReaderAssistant.mReader directly.
        CodeBarAssistant.initCodeBar(this);
        UhfReaderAssistant.initUHF();
        SoundPlayUtils.init(this);

        super.onCreate();
    }

    @Override
    public void onTerminate()
    {
        UhfReaderAssistant.freeUHF();
        CodeBarAssistant.closeCodeBar();
        super.onTerminate();
    }

    @Override
    public void onLowMemory()
    {
        super.onLowMemory();
    }

    /**
     * The reader is freed only when the process is about to be dropped; at the other levels (the UI
     * hidden, memory running low) it stays set up for the screens that come back.
     */
    @Override
    public void onTrimMemory(int level)
    {
        //释放UHF读写器
        if (level == TRIM_MEMORY_COMPLETE) {
            UhfReaderAssistant.freeUHF();
        }
        super.onTrimMemory(level);
    }

    @Override
    public void onConfigurationChanged(Configuration newConfig)
    {
        super.onConfigurationChanged(newConfig);
    }

}
