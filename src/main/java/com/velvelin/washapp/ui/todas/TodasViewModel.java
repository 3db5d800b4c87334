package com.velvelin.washapp.ui.todas;

import androidx.lifecycle.LiveData;
import androidx.lifecycle.MutableLiveData;
import androidx.lifecycle.ViewModel;

public class TodasViewModel extends ViewModel{

    private final MutableLiveData<String> mText;

    /**
     * The text is set once in the constructor and never changes.
     */
    public TodasViewModel() {
        mText = new MutableLiveData<>();
        mText.setValue("Fragmento de todas las prendas");
    }

    public LiveData<String> getText() {
        return mText;
    }
}
