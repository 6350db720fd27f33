/*
 * Process-wide holder for a single listener that can open date and time pickers for web content.
 */
package yw.wemet.ngageapp;

import yw.wemet.ngageapp.date_time_picker.date.DatePickerDialog;
import yw.wemet.ngageapp.date_time_picker.time.TimePickerDialog;

public class WebviewCom {
   public interface WebviewInterface {
       public void showDatePicker(DatePickerDialog.OnDateSetListener callBack, boolean isThemeDark);
       public void showTimePicker(TimePickerDialog.OnTimeSetListener callBack, boolean isThemeDark);
   }
    /**
     * Created eagerly when the class loads; the constructor is private, so this is the only
     * instance.
     */
    public static final WebviewCom wCom =new WebviewCom();

    WebviewInterface listener;
    private WebviewCom(){}

    public static WebviewCom getInstance(){
        return wCom;
    }

    /**
     * Replaces any earlier listener, so only the last registered one is kept.
     */
    public void registerListener(WebviewInterface listener){
        this.listener = listener;
    }

    /**
     * Returns null until a listener has been registered.
     */
    public WebviewInterface getListener() {
        return listener;
    }
}
