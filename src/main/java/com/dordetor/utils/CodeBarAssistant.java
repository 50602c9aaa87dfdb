/*
 * Manages one shared Zebra 2D barcode decoder held in a static field. initCodeBar gets the decoder
 * instance, retrying when none comes back, and then hands the opening step to InitTask on a
 * background thread. When the open succeeds, InitTask applies scan parameters on the UI thread.
 * closeCodeBar closes the decoder.
 */
package com.dordetor.utils;

import android.content.Context;
import android.os.AsyncTask;

import com.zebra.adc.decoder.Barcode2DWithSoft;

public class CodeBarAssistant
{
    //zebra条码驱动
    public static Barcode2DWithSoft barcode2DWithSoft;

    public static void initCodeBar(Context _context) {
        int retryCount = 0;
        boolean retryScan = true;
        // Up to 5 passes are made. A pass that gets a null instance adds 1 to retryCount and
        // loops. A non-null instance starts InitTask and ends the loop.
        while (retryCount < 5 && retryScan) {
            try {

                if (barcode2DWithSoft == null) {
                    barcode2DWithSoft = Barcode2DWithSoft.getInstance();
                } else {
                    // An existing decoder is closed before a new instance is fetched, so a second
                    // call to initCodeBar does not leave the old one open.
                    barcode2DWithSoft.close();
                    barcode2DWithSoft = Barcode2DWithSoft.getInstance();
                }
                if (barcode2DWithSoft == null) {
                    retryCount++;
                } else {
                    new InitTask(_context).execute();
                    retryScan = false;
                }
            } catch (Exception e) {
                // Any exception ends the loop at once, with no further retries.
                retryScan = false;
            }
        }
    }

    public static  void closeCodeBar()
    {
        // The field is not cleared after closing, so a later initCodeBar takes the branch that
        // closes it again before fetching a new instance.
        if(barcode2DWithSoft!=null)
            barcode2DWithSoft.close();
    }

    /**
     * 条码驱动上电初始化的任务
     * Description:new InitTask(context).execute();
     *
     */

    public static  class InitTask extends AsyncTask<String, Integer, Boolean> {
        private Context context;
        public InitTask(Context _context) {
            context =_context;
        }

        @Override
        protected Boolean doInBackground(String... params) {
            // The open call runs off the UI thread, and its Boolean result goes to onPostExecute.
            Boolean returnresult = true;
            if (barcode2DWithSoft != null) {
                returnresult = barcode2DWithSoft.open(context);
            }

            return returnresult;
        }


        @Override
        protected void onPreExecute() {
            super.onPreExecute();
        }

        @Override
        protected void onPostExecute(Boolean result) {
            super.onPostExecute(result);
            // Scan parameters are applied only after a successful open. The parameter numbers and
            // values are passed as they stand.
            if (result) {
                // 打开成功后设置扫描参数
                barcode2DWithSoft.setParameter(6,1);
                barcode2DWithSoft.setParameter(22,0);
                barcode2DWithSoft.setParameter(23,55);
                barcode2DWithSoft.setParameter(402,1);
            }
        }
    }
}
