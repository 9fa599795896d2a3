// Stand-in for Android Upload Service 1.x (uploads to an outside server: it uploads nothing and reports an error).
package com.alexbbb.uploadservice;

public interface UploadService {
}
