/*
 * Saves and loads the sort column and direction in the private prefs file. Loading writes them
 * into MainActivity's static fields, which every fragment's buscar reads. When nothing is saved,
 * the defaults are id and DESC.
 */
package com.velvelin.washapp.utilidades;

import android.content.Context;
import android.content.SharedPreferences;

import com.velvelin.washapp.MainActivity;

public class ConsultaPreferencias {
    public static void guardarPreferencias(Context contexto, String filtro, String order){
        SharedPreferences prefs = contexto.getSharedPreferences("prefs", Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = prefs.edit();
        editor.putString("filtro",filtro);
        editor.putString("order",order);
        // commit writes to disk synchronously before returning, so a load right after sees the new
        // values.
        editor.commit();
    }
    public static void cargarPreferencias(Context contexto){
        SharedPreferences prefs = contexto.getSharedPreferences("prefs",Context.MODE_PRIVATE);
        MainActivity.filtro = prefs.getString("filtro","id");
        MainActivity.order = prefs.getString("order", "DESC");
    }
}
