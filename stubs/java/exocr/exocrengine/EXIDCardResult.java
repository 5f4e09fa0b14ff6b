// Stand-in for the exocr ID-card SDK's result (no package registry serves it).
package exocr.exocrengine;

import android.graphics.Bitmap;

public class EXIDCardResult {
    public int type;
    public String name;
    public String sex;
    public String nation;
    public String birth;
    public String address;
    public String cardnum;
    public String office;
    public String validdate;
    public int nColorType;
    public boolean isComplete;
    public Bitmap stdCardIm;
}
