/*
 * JSON model holding one Android package name; the empty constructor lets a converter create it
 * before setting the field.
 */
package br.com.lorvitix.quizcatolico.retrofit.model;

public class AndroidInfo {

    private String androidPackageName;

    public AndroidInfo () {
    }

    public AndroidInfo(String androidPackageName) {
        this.androidPackageName = androidPackageName;
    }

    public String getAndroidPackageName() {
        return androidPackageName;
    }

    public void setAndroidPackageName(String androidPackageName) {
        this.androidPackageName = androidPackageName;
    }
}
