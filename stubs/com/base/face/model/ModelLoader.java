// Stand-in for a face model loader of the beauty SDK (a device library), which no registry serves:
// no native model is loaded.
package com.base.face.model;

public class ModelLoader {
    public static void load(String modelPath) {
    }
}
