/*
 * Limits an input field by a weighted length, where characters below 128 count one and all others
 * count two. filter totals the existing text outside the range being replaced. It then admits the
 * longest prefix of the incoming text that still fits.
 */
package com.braridex.hyb.payment.view;

import android.text.InputFilter;
import android.text.Spanned;

public class MaxLenghtInputFilter implements InputFilter {
	
	private int mMaxLenght = 255;
	
	public MaxLenghtInputFilter(int max){
		mMaxLenght = max;
	}

	@Override
	public CharSequence filter(CharSequence source, int start, int end, Spanned dest, int dstart, int dend) {
		int dindex = 0;
		int count = 0;
		
		// non-ASCII characters count as two
		while (count <= mMaxLenght && dindex < dest.length()) {
            char c = dest.charAt(dindex++);
            // Skips characters in the range being replaced, since the edit overwrites them.
            if (dindex > dstart && dindex <= dend) {
                continue;
            }
            if (c<128) {
                count = count + 1;
            } 
            else {
                count = count + 2;
            }
        }
		
        if (count > mMaxLenght) {
            return dest.subSequence(0, dindex - 1);
        }
        
        int sindex = 0;
        while (count <= mMaxLenght && sindex < source.length()) {
            char c = source.charAt(sindex++);
            if (c < 128) {
                count = count + 1;
            } 
            else {
                count = count + 2;
            }
        }
        
        // The loop stops one character past the limit, so stepping back drops that character. With
        // a limit of 5 and 4 used, typing "ab" keeps only "a".
        if (count > mMaxLenght) {
            sindex--;
        }

        return source.subSequence(0, sindex);
	}
}
