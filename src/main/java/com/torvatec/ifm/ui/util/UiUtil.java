package com.torvatec.ifm.ui.util;

import android.content.Context;
import android.widget.Toast;

import com.torvatec.ifm.ui.widget.common.ToastFactory;

public class UiUtil {

    /**
     * Make a short toast with the given text.
     * 
     * @param context
     *            The context to use. Usually your
     *            {@link android.app.Application} or {@link android.app.Activity}
     *            object.
     * @param text
     *            The text to show.
     * @param errorType 提示错误 
     * @return The new Toast object.
     */
    public static Toast makeText(Context context, String text ,boolean errorType) {
    	return makeText(context, Toast.LENGTH_SHORT ,text,errorType);
    }
    
    /**
     * Short duration, shown without the error style.
     */
    public static Toast makeText(Context context, String text ) {
    	return makeText(context, Toast.LENGTH_SHORT ,text,false);
    }
    
    /**
     * All overloads end here; errorType is passed through to ToastFactory.
     */
    public static Toast makeText(Context context,int duration ,String text,boolean errorType) {
        return ToastFactory.makeText(context,duration,text,errorType);
    }

}
