/*
 * JniBitmapTest: the native side of com.welverex.NativeImageProcessor.NativeImageProcessor.
 * store copies a bitmap's ARGB pixels into native memory, free releases them, and process applies the
 * edition rows in order and returns a new ARGB_8888 bitmap:
 *   {1, x0,y0, x1,y1, x2,y2, x3,y3}  perspective crop of the quad (top left, top right, bottom left, bottom right)
 *   {5, degrees}                      rotation by a multiple of 90 degrees, positive is clockwise
 *   {3, contrast, brightness}         v = contrast * (v - 128) + 128 + brightness on R, G and B
 * Pixels pass through the Bitmap's own Java methods (getPixels, createBitmap, setPixels).
 */
#include <jni.h>
#include <math.h>
#include <stdint.h>
#include <stdlib.h>
#include <string.h>

typedef struct {
    uint32_t width;
    uint32_t height;
    uint32_t pixels[];
} StoredBitmap;

static StoredBitmap *newStoredBitmap(uint32_t width, uint32_t height) {
    StoredBitmap *b = malloc(sizeof(StoredBitmap) + (size_t) width * height * sizeof(uint32_t));
    if (b != NULL) {
        b->width = width;
        b->height = height;
    }
    return b;
}

JNIEXPORT jobject JNICALL Java_com_welverex_NativeImageProcessor_NativeImageProcessor_jniStoreBitmapData(
        JNIEnv *env, jobject thiz, jobject bitmap) {
    jclass bitmapClass = (*env)->GetObjectClass(env, bitmap);
    jint width = (*env)->CallIntMethod(env, bitmap, (*env)->GetMethodID(env, bitmapClass, "getWidth", "()I"));
    jint height = (*env)->CallIntMethod(env, bitmap, (*env)->GetMethodID(env, bitmapClass, "getHeight", "()I"));
    StoredBitmap *stored = newStoredBitmap(width, height);
    jintArray pixels = (*env)->NewIntArray(env, width * height);
    if (stored == NULL || pixels == NULL) {
        free(stored);
        return NULL;
    }
    (*env)->CallVoidMethod(env, bitmap, (*env)->GetMethodID(env, bitmapClass, "getPixels", "([IIIIIII)V"),
                           pixels, 0, width, 0, 0, width, height);
    (*env)->GetIntArrayRegion(env, pixels, 0, width * height, (jint *) stored->pixels);
    (*env)->DeleteLocalRef(env, pixels);
    return (*env)->NewDirectByteBuffer(env, stored, sizeof(StoredBitmap) + (jlong) width * height * sizeof(uint32_t));
}

JNIEXPORT void JNICALL Java_com_welverex_NativeImageProcessor_NativeImageProcessor_jniFreeBitmapData(
        JNIEnv *env, jobject thiz, jobject buffer) {
    free((*env)->GetDirectBufferAddress(env, buffer));
}

/* One channel of a pixel, bilinear between the four neighbours of (x, y), clamped to the image. */
static uint32_t sample(const StoredBitmap *src, double x, double y) {
    if (x < 0) x = 0;
    if (y < 0) y = 0;
    if (x > src->width - 1) x = src->width - 1;
    if (y > src->height - 1) y = src->height - 1;
    int x0 = (int) x, y0 = (int) y;
    int x1 = x0 + 1 < (int) src->width ? x0 + 1 : x0;
    int y1 = y0 + 1 < (int) src->height ? y0 + 1 : y0;
    double fx = x - x0, fy = y - y0;
    uint32_t p00 = src->pixels[y0 * src->width + x0], p10 = src->pixels[y0 * src->width + x1];
    uint32_t p01 = src->pixels[y1 * src->width + x0], p11 = src->pixels[y1 * src->width + x1];
    uint32_t result = 0;
    for (int shift = 0; shift < 32; shift += 8) {
        double top = ((p00 >> shift) & 0xff) * (1 - fx) + ((p10 >> shift) & 0xff) * fx;
        double bottom = ((p01 >> shift) & 0xff) * (1 - fx) + ((p11 >> shift) & 0xff) * fx;
        result |= ((uint32_t) (top * (1 - fy) + bottom * fy + 0.5) & 0xff) << shift;
    }
    return result;
}

static double distance(double ax, double ay, double bx, double by) {
    return sqrt((ax - bx) * (ax - bx) + (ay - by) * (ay - by));
}

/* Maps the output rectangle onto the quad with the projective transform of the unit square (Heckbert). */
static StoredBitmap *crop(const StoredBitmap *src, const double *p) {
    double x0 = p[0], y0 = p[1], x1 = p[2], y1 = p[3];   /* top left, top right */
    double x3 = p[4], y3 = p[5], x2 = p[6], y2 = p[7];   /* bottom left, bottom right */
    double top = distance(x0, y0, x1, y1), bottom = distance(x3, y3, x2, y2);
    double left = distance(x0, y0, x3, y3), right = distance(x1, y1, x2, y2);
    int width = (int) (top > bottom ? top : bottom);
    int height = (int) (left > right ? left : right);
    if (width < 1) width = 1;
    if (height < 1) height = 1;

    double dx1 = x1 - x2, dx2 = x3 - x2, dx3 = x0 - x1 + x2 - x3;
    double dy1 = y1 - y2, dy2 = y3 - y2, dy3 = y0 - y1 + y2 - y3;
    double g = 0, h = 0, den = dx1 * dy2 - dx2 * dy1;
    if ((dx3 != 0 || dy3 != 0) && den != 0) {
        g = (dx3 * dy2 - dx2 * dy3) / den;
        h = (dx1 * dy3 - dx3 * dy1) / den;
    }
    double a = x1 - x0 + g * x1, b = x3 - x0 + h * x3, c = x0;
    double d = y1 - y0 + g * y1, e = y3 - y0 + h * y3, f = y0;

    StoredBitmap *dst = newStoredBitmap(width, height);
    if (dst == NULL) return NULL;
    for (int j = 0; j < height; j++) {
        double v = (j + 0.5) / height;
        for (int i = 0; i < width; i++) {
            double u = (i + 0.5) / width;
            double w = g * u + h * v + 1;
            dst->pixels[j * width + i] = sample(src, (a * u + b * v + c) / w, (d * u + e * v + f) / w);
        }
    }
    return dst;
}

static StoredBitmap *rotate(const StoredBitmap *src, double degrees) {
    int turns = ((int) lround(degrees / 90.0) % 4 + 4) % 4;
    uint32_t w = src->width, h = src->height;
    StoredBitmap *dst = turns % 2 ? newStoredBitmap(h, w) : newStoredBitmap(w, h);
    if (dst == NULL) return NULL;
    for (uint32_t y = 0; y < h; y++) {
        for (uint32_t x = 0; x < w; x++) {
            uint32_t pixel = src->pixels[y * w + x];
            switch (turns) {
            case 0: dst->pixels[y * w + x] = pixel; break;
            case 1: dst->pixels[x * h + (h - 1 - y)] = pixel; break;
            case 2: dst->pixels[(h - 1 - y) * w + (w - 1 - x)] = pixel; break;
            case 3: dst->pixels[(w - 1 - x) * h + y] = pixel; break;
            }
        }
    }
    return dst;
}

static void contrastBrightness(StoredBitmap *b, double contrast, double brightness) {
    size_t n = (size_t) b->width * b->height;
    for (size_t i = 0; i < n; i++) {
        uint32_t pixel = b->pixels[i], result = pixel & 0xff000000u;
        for (int shift = 0; shift < 24; shift += 8) {
            double v = contrast * ((double) ((pixel >> shift) & 0xff) - 128) + 128 + brightness;
            result |= (uint32_t) (v < 0 ? 0 : v > 255 ? 255 : (int) (v + 0.5)) << shift;
        }
        b->pixels[i] = result;
    }
}

JNIEXPORT jobject JNICALL Java_com_welverex_NativeImageProcessor_NativeImageProcessor_jniProcessRGBAImage(
        JNIEnv *env, jclass clazz, jobject buffer, jobjectArray rows) {
    StoredBitmap *stored = (*env)->GetDirectBufferAddress(env, buffer);
    if (stored == NULL) return NULL;
    StoredBitmap *current = newStoredBitmap(stored->width, stored->height);
    if (current == NULL) return NULL;
    memcpy(current->pixels, stored->pixels, (size_t) stored->width * stored->height * sizeof(uint32_t));

    jsize count = rows == NULL ? 0 : (*env)->GetArrayLength(env, rows);
    for (jsize r = 0; r < count && current != NULL; r++) {
        jdoubleArray row = (*env)->GetObjectArrayElement(env, rows, r);
        if (row == NULL) continue;
        jsize length = (*env)->GetArrayLength(env, row);
        double values[9] = {0};
        (*env)->GetDoubleArrayRegion(env, row, 0, length < 9 ? length : 9, values);
        (*env)->DeleteLocalRef(env, row);
        StoredBitmap *next = current;
        if (values[0] == 1 && length >= 9) {
            next = crop(current, values + 1);
        } else if (values[0] == 5 && length >= 2) {
            next = rotate(current, values[1]);
        } else if (values[0] == 3 && length >= 3) {
            contrastBrightness(current, values[1], values[2]);
        }
        if (next != current) {
            free(current);
            current = next;
        }
    }
    if (current == NULL) return NULL;

    jint width = current->width, height = current->height;
    jintArray pixels = (*env)->NewIntArray(env, width * height);
    if (pixels == NULL) {
        free(current);
        return NULL;
    }
    (*env)->SetIntArrayRegion(env, pixels, 0, width * height, (const jint *) current->pixels);
    free(current);

    jclass bitmapClass = (*env)->FindClass(env, "android/graphics/Bitmap");
    jclass configClass = (*env)->FindClass(env, "android/graphics/Bitmap$Config");
    jobject argb8888 = (*env)->GetStaticObjectField(env, configClass,
            (*env)->GetStaticFieldID(env, configClass, "ARGB_8888", "Landroid/graphics/Bitmap$Config;"));
    jobject bitmap = (*env)->CallStaticObjectMethod(env, bitmapClass,
            (*env)->GetStaticMethodID(env, bitmapClass, "createBitmap",
                                      "(IILandroid/graphics/Bitmap$Config;)Landroid/graphics/Bitmap;"),
            width, height, argb8888);
    if (bitmap != NULL) {
        (*env)->CallVoidMethod(env, bitmap, (*env)->GetMethodID(env, bitmapClass, "setPixels", "([IIIIIII)V"),
                               pixels, 0, width, 0, 0, width, height);
    }
    (*env)->DeleteLocalRef(env, pixels);
    return bitmap;
}
