package com.velvelin.washapp.ui.lavanderia;

import androidx.lifecycle.LiveData;
import androidx.lifecycle.MutableLiveData;
import androidx.lifecycle.ViewModel;

public class LavanderiaViewModel extends ViewModel {

    private final MutableLiveData<String> mText;

    /**
     * The text is set once in the constructor and never changes.
     */
    public LavanderiaViewModel() {
        mText = new MutableLiveData<>();
        mText.setValue("Fragmento de lavandería");
    }

    public LiveData<String> getText() {
        return mText;
    }
}
