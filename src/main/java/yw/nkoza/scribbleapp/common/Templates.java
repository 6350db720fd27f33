/*
 * Lists the note template kinds, each bound to a distinct integer from 1 to 10, and maps a stored
 * integer back to its constant by linear search.
 */
package yw.nkoza.scribbleapp.common;

public enum Templates {

    CheckList(1),
    Calendar(2),
    DailyNotes(3),
    WeekNotes(4),
    Budget(5),
    Notepad(6),
    PhotoBlog(7),
    SimpleNote(8),
    BackgroundImage(9),
    Calendar_Test(10);

    private int value;

    Templates(int value){
        this.value = value;
    }

    public static Templates fromInt(int value){
        for(Templates temp : Templates.values()){
            if(temp.getValue() == value){
                return temp;
            }
        }
        // Any integer outside 1 to 10 gives null, so callers must check.
        return  null;
    }
    public int getValue(Templates temp) {
        return temp.value;
    }

    public int getValue(){
        return this.value;
    }
}
