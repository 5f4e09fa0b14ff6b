/*
 * Empty shared base for the app's fragments, extending the support Fragment.
 */
package com.braridex.hyb.base;

import android.support.v4.app.Fragment;

public class BaseFragment extends Fragment {
}
