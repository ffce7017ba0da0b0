package com.altarix.littlecaesars.Views.Fragments;

import androidx.fragment.app.Fragment;

/**
 * Base of the fragments the dashboard shows in its container.
 */
public class BaseFragment extends Fragment {
}
