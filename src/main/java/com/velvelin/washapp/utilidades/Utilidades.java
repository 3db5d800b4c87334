/*
 * Holds the prendas table schema and column names used to build SQL across the app, plus a bitmap
 * resize helper.
 */
package com.velvelin.washapp.utilidades;

import android.graphics.Bitmap;
import android.graphics.Matrix;

public class Utilidades {

    public static final String CREAR_TABLA_PRENDA = "CREATE TABLE prendas (id INTEGER, nombre TEXT, lugar TEXT, imagen BLOB, usos INTEGER DEFAULT 0);";

    public static final String TABLA_PRENDAS = "prendas";

    public static final String CAMPO_ID = "id";
    public static final String CAMPO_NOMBRE = "nombre";
    public static final String CAMPO_LUGAR = "lugar";
    public static final String CAMPO_IMAGEN = "imagen";
    public static final String CAMPO_USOS = "usos";

    /**
     * Scales to exactly the new width and height when either side is too big, and returns the same
     * bitmap otherwise. For example, 400x300 into 200x200 uses factors 0.5 and about 0.667 and
     * gives 200x200. For 100x500 the factors are 2.0 and 0.4, so the narrow side is enlarged.
     */
    public static Bitmap redimensionar(Bitmap bitmap, float anchoNuevo, float altoNuevo){
        int ancho = bitmap.getWidth();
        int alto = bitmap.getHeight();
        if(ancho > anchoNuevo || alto > altoNuevo){
            float escala_ancho = anchoNuevo / ancho;
            float escala_alto = altoNuevo / alto;

            Matrix matrix = new Matrix();
            matrix.postScale(escala_ancho,escala_alto);

            return Bitmap.createBitmap(bitmap, 0, 0, ancho, alto, matrix, false);
        }else{
            return bitmap;
        }
    }
}
