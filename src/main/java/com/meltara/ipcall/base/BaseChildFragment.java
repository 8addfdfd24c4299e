package com.meltara.ipcall.base;

/**
 * A page shown inside a tab page: MainActivity never hides it when it switches tabs.
 */
public abstract class BaseChildFragment extends CustomerFragment {
}
