/*
 * Keeps a saved count of hint items, shows the dialogs for using and buying hints, and wraps the
 * GameInterface billing calls for setup, purchase, exit and more-games. All state is held in
 * static fields. setConfig stores the context and view, then init registers with the billing SDK
 * and calls loadData. loadData picks a save file on external storage or in the app's files
 * directory, reads cuenum from it and writes it back. Every change to cuenum, from a purchase
 * callback or a used hint, is followed by saveData, which overwrites the file with a single cuenum
 * line. setConfig has to run before init, since init casts the stored context to Activity and
 * loadData uses it for the files directory.
 */
package cn.mireza.zhaocha;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.pm.ActivityInfo;
import android.os.Environment;
import android.util.Log;
import android.view.View;

import cn.cmgame.billing.api.GameInterface;

import df.util.android.ApplicationUtil;
import df.util.enjoysrc.diffmm.EnjoyitDiffmmPro;

import java.io.BufferedReader;
import java.io.BufferedWriter;
import java.io.File;
import java.io.FileReader;
import java.io.FileWriter;
import java.io.IOException;

public class zcInterface {

    /**
     * Set by setConfig; the dialogs, billing calls and file paths all read it, and init and
     * exitGame cast it to Activity.
     */
    public static Context context;
    /**
     * Assigned by loadData; saveData writes to it, so saveData relies on loadData having run
     * first.
     */
    public static File fileInfo;
    /**
     * Number of hints left; it starts at 2 when the save file has no cuenum line, and it is
     * rewritten to disk after each change.
     */
    public static int cuenum=0;
    public static String SDfilePath;      //未装SDCard为空
    public static String DatafilePath;    //缺省存放路径
    /**
     * Passed on to onToolFunc when a hint is used.
     */
    public static View view;
    /**
     * Billing result handler for buyItem. Code 1 means success: it adds the hint count that
     * matches the billing index, then saves. Code 2 logs a failure and any other code logs a
     * cancel, and both leave cuenum unchanged.
     */
    static final GameInterface.IPayCallback payCallback = new GameInterface.IPayCallback() {
        @Override
        public void onResult(int resultCode, String billingIndex, Object obj) {

            String result = null;
            switch(resultCode){
                case 1:
                    result = "购买道具：[" + billingIndex + "] 成功！";
                    // The increments follow the shop list order: 001 gives 1 hint, 002 gives 11,
                    // and so on up to 006, which gives 100. A success for any other index changes
                    // nothing. Example: cuenum 3 plus a 003 purchase becomes 27.
                    if(billingIndex.equals("001"))
                    {
                        cuenum+=1;
                        saveData();
                    }
                    else if(billingIndex.equals("002"))
                    {
                        cuenum+=11;
                        saveData();
                    }
                    else if(billingIndex.equals("003"))
                    {
                        cuenum+=24;
                        saveData();
                    }
                    else if(billingIndex.equals("004"))
                    {
                        cuenum+=56;
                        saveData();
                    }
                    else if(billingIndex.equals("005"))
                    {
                        cuenum+=75;
                        saveData();
                    }
                    else if(billingIndex.equals("006"))
                    {
                        cuenum+=100;
                        saveData();
                    }
                break;
                case 2:
                    result = "购买道具：[" + billingIndex + "] 失败！";
                    break;
                default:
                    result = "购买道具：["+ billingIndex +"] 取消！";
                    break;
            }
            // Every outcome, success included, is only logged, under an empty tag.
            Log.e("",result);

        }


    };

    /**
     * Must run before init and before any dialog is shown, because those read the static context.
     */
    public static void setConfig(Context _context,View _view)
    {
         context = _context;
         view = _view;
    }

    /**
     * Shows the remaining count with three choices: confirm uses one hint, cancel does nothing,
     * and the neutral button opens the shop.
     */
    public static void UseItem()
    {
        String str = "还有" + Integer.toString(cuenum)+"次提示道具，是否使用？";
        new AlertDialog.Builder(context).setTitle("使用提示").setMessage(str)
                .setPositiveButton("确定", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int whichButton) {
                // The count is checked at click time, not when the dialog was built. At zero, a
                // second dialog offers the shop instead.
                if(cuenum>0)
                {
                    // Runs useTool on the context activity by reflection, then spends one hint
                    // whether or not useTool changed anything, since onToolFunc returns no result.
                    EnjoyitDiffmmPro.onToolFunc(context,view);
                    cuenum=cuenum - 1;
                    saveData();
                }
                else
                {
                    new AlertDialog.Builder(context).setMessage("提示道具不足！")
                            .setPositiveButton("购买"    , new DialogInterface.OnClickListener() {
                                @Override
                                public void onClick(DialogInterface dialog, int whichButton){
                                    shopDlg();
                                }
                            })
                            .setNegativeButton("取消",new DialogInterface.OnClickListener() {
                                @Override
                                public void onClick(DialogInterface dialog, int whichButton){
                                }
                            }).show();
                }
            }
        })
                .setNegativeButton("取消", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int whichButton){
                    }
                }).setNeutralButton("购买", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int whichButton){
                shopDlg();
            }
        }).show();

    }
    /**
     * Lists six packs. The clicked row position, 0 to 5, becomes billing index 001 to 006, the
     * same indices that payCallback credits.
     */
    public static  void shopDlg()
    {
        new AlertDialog.Builder(context).setTitle("购买道具")
                .setItems( new String[]  {"购买1次提示", "购买11次提示", "购买24次提示", "购买56次提示", "购买75次提示", "购买100次提示" }, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int num) {
                        switch(num){
                            case 0:
                                buyItem("001");
                                break;
                            case 1:
                                buyItem("002");
                                break;
                            case 2:
                                buyItem("003");
                                break;
                            case 3:
                                buyItem("004");
                                break;
                            case 4:
                                buyItem("005");
                                break;
                            case 5:
                                buyItem("006");
                                break;

                        }
                    }
                }).setNegativeButton("取消", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int whichButton){
            }
        }).show();
    }
    /**
     * Registers with the billing SDK, prints login results, then loads the saved hint count; the
     * context must be an Activity here.
     */
    public static void init()
    {
        GameInterface.initializeApp((Activity) context);
        GameInterface.setLoginListener(context, new GameInterface.ILoginCallback(){

            @Override
            public void onResult(int resultCode, String result, Object obj) {

                System.out.println("Login.Result="+result);
            }
        });
        Log.e("","初始化成功");
        loadData();
    }
    public static  void exitGame()
    {
        // The orientation is read before any change, so that onCancelExit can decide whether to
        // switch back.
        final int orientation=context.getResources().getConfiguration().orientation;
        if(orientation!=ActivityInfo.SCREEN_ORIENTATION_PORTRAIT)
        {

            ((Activity)context).setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
        }
        // Shows the SDK exit prompt. Confirming exits the app and ends the process; cancelling
        // sets landscape again when the check above had forced portrait.
        GameInterface.exit(context,new GameInterface.GameExitCallback(){
            @Override
            public void onConfirmExit() {
                ApplicationUtil.exitApp(context);
                System.exit(0);
            }

            @Override
            public void onCancelExit() {
                if(orientation!=ActivityInfo.SCREEN_ORIENTATION_PORTRAIT)
                {
                    ((Activity)context).setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE);
                }
            }
        });
    }
    public static boolean isMusicPlay()
    {
        // Music flag reported by the billing SDK; EnjoyitDiffmmPro passes it to setSound at
        // startup.
        return GameInterface.isMusicEnabled();
    }
    public static void   moreGame()
    {
        GameInterface.viewMoreGames(context);
    }
    public static void   buyItem(String strID)
    {
        // Starts a purchase for the given billing index. The outcome arrives in payCallback, which
        // credits and saves the hints.
        GameInterface.doBilling(context, true, true, strID, null, payCallback);
    }


    /**
     * Opens fileInfo in overwrite mode, so the file ends up holding just one line, such as
     * cuenum=27. Write errors are printed and otherwise ignored, and the in-memory count stays as
     * it is.
     */
    public static void saveData(){
        try {
            FileWriter fw = new FileWriter(fileInfo,false);
            BufferedWriter bw = new BufferedWriter(fw);
            String temp;
            temp = "cuenum="+Integer.toString(cuenum);
            bw.write(temp);
            bw.newLine();
            bw.flush();
            bw.close();
        } catch (IOException e) {
            e.printStackTrace();
        }
    }
    public static void loadData(){
        //加载SD卡存档路径
        boolean sdCardExist = Environment.getExternalStorageState().equals(android.os.Environment.MEDIA_MOUNTED);
        if(sdCardExist)
        {
            SDfilePath = Environment.getExternalStorageDirectory().getAbsolutePath() + "/data/zcinfo.txt";
        }
        else
        {
            SDfilePath = "";
        }
        //加载Data存储存档路径
        DatafilePath = context.getFilesDir().getAbsolutePath() + "/data/zcinfo.txt";
        //选择加载存档路径
        String savepath, dirpath;

        // An empty SDfilePath selects internal storage. The matching parent directory is chosen
        // alongside so that it can be created before the file.
        if (!SDfilePath.equals("")) {
            savepath = SDfilePath;
            dirpath = Environment.getExternalStorageDirectory().getAbsolutePath() + "/data";
        }
        else {
            savepath = DatafilePath;
            dirpath = context.getFilesDir().getAbsolutePath() + "/data";
        }

        // Creating the directory first lets createNewFile below succeed on a first run. Failures
        // here are swallowed and show up later as an IOException when the file is read.
        File file = new File(dirpath);
        if (!file.exists()) {
            try {
                file.mkdirs();
            } catch (Exception e) {
            }
        }

        file = new File(savepath);
        if (file.exists() == false) {
            try {
                file.createNewFile();
            } catch (Exception e) {
            }
        }

        fileInfo = file;

        try {
            FileReader fr = new FileReader(fileInfo);
            BufferedReader br = new BufferedReader(fr);
            String line; String temp;
            boolean isFirstLoad = true;
            // Only lines longer than 7 characters that start with cuenum= count. The rest of such
            // a line is parsed as the number, and a later matching line overrides an earlier one.
            // Example: cuenum=5 sets cuenum to 5, while a bare cuenum= is skipped.
            while ((line=br.readLine())!=null) {
                if (line.length() > 7 && line.substring(0, 7).equals("cuenum=")) {
                    temp = line.substring(7);
                    cuenum = Integer.parseInt(temp);
                    isFirstLoad = false;
                }
            }
            br.close();
            fr.close();
            // isFirstLoad stays true when no line matched, which includes a newly created empty
            // file.
            if (isFirstLoad) {
                cuenum=2;//第一次启动游戏
            }
            // Writing back reduces the file to a single cuenum line and stores the first-run value
            // of 2.
            saveData();


        } catch (IOException e) {
            e.printStackTrace();
        }

    }
}
