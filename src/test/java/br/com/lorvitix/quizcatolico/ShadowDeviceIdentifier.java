package br.com.lorvitix.quizcatolico;

import android.content.res.AssetManager;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.shadows.ShadowArscAssetManager10;
import org.robolectric.shadows.ShadowArscAssetManager14;

/**
 * Host fix: a device's getIdentifier("@drawable/name") drops the leading "@"; Robolectric's does
 * not and answers 0. This hands the name on without it.
 */
@Implements(value = AssetManager.class, minSdk = 34)
public class ShadowDeviceIdentifier extends ShadowArscAssetManager14 {

    @Implementation(minSdk = 28)
    protected static int nativeGetResourceIdentifier(long ptr, String name, String defType, String defPackage) {
        String plain = name.startsWith("@") ? name.substring(1) : name;
        return ShadowArscAssetManager10.nativeGetResourceIdentifier(ptr, plain, defType, defPackage);
    }
}
