package com.selbezo.pesdk.mcfloat.util;

import java.util.ArrayList;
import java.util.List;

public class EncryptUtil {

    /**
     * File names of the restricted encrypted plugins this user may load. Only the launcher app
     * adds to it.
     */
    public static final List<String> encryptPlugin = new ArrayList<String>();
}
