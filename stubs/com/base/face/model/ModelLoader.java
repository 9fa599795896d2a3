// Stand-in for a face model loader of the beauty SDK (a device library).
package com.base.face.model;

public class ModelLoader {
}
