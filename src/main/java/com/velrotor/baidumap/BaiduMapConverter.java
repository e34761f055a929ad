/*
 * Converts between fastjson JSON objects and Baidu Map SDK types in both directions. Coordinates
 * and POIs become JSON, and JSON becomes coordinates, map statuses, camera updates, image or text
 * bitmap descriptors, strokes and marker, polyline, circle and polygon options. Sizes given in dp
 * or sp pass through dp2px and sp2px, which read the static sDisplayMetrics, so that field must be
 * set before any conversion that scales a size. Optional keys are applied only when present, so
 * absent keys leave the SDK builder's own defaults. Text labels are drawn with one shared static
 * Paint and Rect, so any paint setting that a call does not reset carries over to the next call.
 */
package com.velrotor.baidumap;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Point;
import android.graphics.Rect;
import android.graphics.Typeface;
import android.os.Build;
import android.util.DisplayMetrics;
import android.util.TypedValue;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.baidu.mapapi.map.BitmapDescriptor;
import com.baidu.mapapi.map.BitmapDescriptorFactory;
import com.baidu.mapapi.map.CircleOptions;
import com.baidu.mapapi.map.LogoPosition;
import com.baidu.mapapi.map.MapPoi;
import com.baidu.mapapi.map.MapStatus;
import com.baidu.mapapi.map.MapStatusUpdate;
import com.baidu.mapapi.map.MapStatusUpdateFactory;
import com.baidu.mapapi.map.MarkerOptions;
import com.baidu.mapapi.map.PolygonOptions;
import com.baidu.mapapi.map.PolylineOptions;
import com.baidu.mapapi.map.Stroke;
import com.baidu.mapapi.model.LatLng;
import com.baidu.mapapi.model.LatLngBounds;
import com.velrotor.baidumap.util.ConvertUtil;

import java.util.ArrayList;
import java.util.List;

public class BaiduMapConverter {
    /**
     * Shared by every text-label render; each call resets only some settings, so values such as
     * the text size survive from one call to the next.
     */
    private static Paint sPaint = new Paint();
    /**
     * Scratch rectangle that getTextBounds fills with the measured text extent; each text render
     * overwrites it.
     */
    private static Rect sRect = new Rect();
    /**
     * Density and scaled-density source for dp2px and sp2px; it must be assigned before any
     * conversion that scales a size.
     */
    public static DisplayMetrics sDisplayMetrics;

    /**
     * A null or empty array yields an empty list, never null, so callers can pass the result to
     * the SDK without a check.
     */
    public static List<Integer> convertToIntegerList(final JSONArray array) {
        final List<Integer> result = new ArrayList<>();
        if(array != null && array.size() > 0) {
            for(int i = 0; i < array.size(); i++){
                result.add(array.getInteger(i));
            }
        }
        return result;
    }
    
    public static List<String> convertToStringList(final JSONArray array) {
        final List<String> result = new ArrayList<>();
        if(array != null && array.size() > 0) {
            for(int i = 0; i < array.size(); i++){
                result.add(array.getString(i));
            }
        }
        return result;
    }

    /**
     * A null LatLng gives an empty object rather than null, so convertLatLngs and convertMapPoi
     * always nest an object.
     */
    public static JSONObject convertLatLng(LatLng latLng) {
        final JSONObject object = new JSONObject();
        if(latLng != null) {
            object.put("latitude", latLng.latitude);
            object.put("longitude", latLng.longitude);
        }
        return object;
    }

    public static JSONArray convertLatLngs(List<LatLng> latLngs) {
        final JSONArray array = new JSONArray();
        if(latLngs != null) {
            for(final LatLng latLng : latLngs) {
                array.add(convertLatLng(latLng));
            }
        }
        return array;
    }

    /**
     * The position is nested as a latitude/longitude object built by convertLatLng, and a null POI
     * gives an empty object.
     */
    public static JSONObject convertMapPoi(MapPoi mapPoi) {
        final JSONObject object = new JSONObject();
        if(mapPoi != null) {
            object.put("uid", mapPoi.getUid());
            object.put("name", mapPoi.getName());
            object.put("position", convertLatLng(mapPoi.getPosition()));
        }
        return object;
    }

    /**
     * A null object or an absent key leaves that coordinate at 0.0; for example {"latitude":39.9}
     * becomes LatLng(39.9, 0.0).
     */
    public static LatLng convertToLatLng(final JSONObject object) {
        double latitude = 0.0;
        double longitude = 0.0;

        if(object != null) {
            latitude = object.getDoubleValue("latitude");
            longitude = object.getDoubleValue("longitude");
        }

        return new LatLng(latitude, longitude);
    }

    /**
     * Each element goes through convertToLatLng, so a null element becomes (0, 0) instead of being
     * skipped, and the output length equals the input length.
     */
    public static List<LatLng> convertToLatLngs(final JSONArray array) {
        final List<LatLng> result = new ArrayList<>();
        if(array != null && array.size() > 0) {
            for(int i = 0; i < array.size(); i++) {
                result.add(convertToLatLng(array.getJSONObject(i)));
            }
        }
        return result;
    }

    /**
     * Only the "points" key is read; the builder widens the bounds to cover every converted point.
     */
    public static LatLngBounds convertToLatLngBounds(final JSONObject object) {
        final LatLngBounds.Builder builder = new LatLngBounds.Builder();

        if(object != null) {
            if(object.containsKey("points")) {
                builder.include(convertToLatLngs(object.getJSONArray("points")));
            }
        }

        return builder.build();
    }

    /**
     * Each of rotate, target, overlook, zoom and targetScreen is applied only when its key is
     * present, and the rest keep MapStatus.Builder defaults. targetScreen is bound by fastjson
     * onto android.graphics.Point, so it is expected to carry Point's x and y fields.
     */
    public static MapStatus convertToMapStatus(final JSONObject object) {
        final MapStatus.Builder builder = new MapStatus.Builder();

        if(object != null) {
            if(object.containsKey("rotate")) {
                builder.rotate(object.getFloatValue("rotate"));
            }

            if(object.containsKey("target")) {
                builder.target(convertToLatLng(object.getJSONObject("target")));
            }

            if(object.containsKey("overlook")) {
                builder.overlook(object.getFloatValue("overlook"));
            }

            if(object.containsKey("zoom")) {
                builder.zoom(object.getFloatValue("zoom"));
            }

            if(object.containsKey("targetScreen")) {
                builder.targetScreen(JSON.toJavaObject(object.getJSONObject("targetScreen"), Point.class));
            }
        }

        return builder.build();
    }

    /**
     * Codes 1 to 5 select specific corners or edges, and any other value, including 0 or a
     * negative number, falls back to left-bottom. For example, 4 gives right-bottom.
     */
    public static LogoPosition convertToLogoPosition(int position) {
        if(position == 1) {
            return LogoPosition.logoPostionleftTop;
        } else if(position == 2) {
            return LogoPosition.logoPostionCenterBottom;
        } else if(position == 3) {
            return LogoPosition.logoPostionCenterTop;
        } else if(position == 4) {
            return LogoPosition.logoPostionRightBottom;
        } else if(position == 5) {
            return LogoPosition.logoPostionRightTop;
        } else {
            return LogoPosition.logoPostionleftBottom;
        }
    }

    /**
     * Dispatches on the "type" key, compared without regard to case. A null object, an absent type
     * or an unrecognised type returns null, so callers must check the result before applying it.
     */
    public static MapStatusUpdate convertToMapStatusUpdate(final JSONObject object) {
        if(object != null) {
            final String type = object.getString("type");

            if("newLatLng".equalsIgnoreCase(type)) {
                return MapStatusUpdateFactory.newLatLng(convertToLatLng(object.getJSONObject("latLng")));
            } else if("newLatLngBounds".equalsIgnoreCase(type)) {
                // When "width" and "height" are both present they win over paddings, and all four
                // paddings must be present to be used. For example, width 200 and height 100 at
                // density 2 become 400 by 200 px. Otherwise the bounds are fitted with no size or
                // padding.
                final LatLngBounds bounds = convertToLatLngBounds(object.getJSONObject("bounds"));
                if(object.containsKey("width") && object.containsKey("height")) {
                    return MapStatusUpdateFactory.newLatLngBounds(bounds, dp2px(object.getIntValue("width")), dp2px(object.getIntValue("height")));
                } else if(object.containsKey("paddingLeft") && object.containsKey("paddingTop")
                        && object.containsKey("paddingRight") && object.containsKey("paddingBottom")) {
                    return MapStatusUpdateFactory.newLatLngBounds(bounds, dp2px(object.getIntValue("paddingLeft")), dp2px(object.getIntValue("paddingTop")), dp2px(object.getIntValue("paddingRight")), dp2px(object.getIntValue("paddingBottom")));
                } else {
                    return MapStatusUpdateFactory.newLatLngBounds(bounds);
                }
            } else if("newLatLngZoom".equalsIgnoreCase(type)) {
                // With "latLng" present, an absent "zoom" reads as 0. Without it, the
                // bounds-and-padding form is used, and any absent padding reads as 0 px.
                if(object.containsKey("latLng")) {
                    return MapStatusUpdateFactory.newLatLngZoom(convertToLatLng(object.getJSONObject("latLng")), object.getFloatValue("zoom"));
                } else {
                    return MapStatusUpdateFactory.newLatLngZoom(convertToLatLngBounds(object.getJSONObject("bounds")), dp2px(object.getIntValue("paddingLeft")), dp2px(object.getIntValue("paddingTop")), dp2px(object.getIntValue("paddingRight")), dp2px(object.getIntValue("paddingBottom")));
                }
            } else if("newMapStatus".equalsIgnoreCase(type)) {
                return MapStatusUpdateFactory.newMapStatus(convertToMapStatus(object.getJSONObject("mapStatus")));
            } else if("scrollBy".equalsIgnoreCase(type)) {
                // xPixel and yPixel are passed as raw pixels, not converted from dp as the other
                // sizes here are.
                return MapStatusUpdateFactory.scrollBy(object.getIntValue("xPixel"), object.getIntValue("yPixel"));
            } else if("zoomBy".equalsIgnoreCase(type)) {
                final float zoom = object.getFloatValue("amount");
                // The focus screen point is used only when the key is present and binds to a
                // non-null Point; otherwise the zoom is applied without a focus.
                if(object.containsKey("focus")) {
                    Point focus = JSON.toJavaObject(object.getJSONObject("focus"), Point.class);
                    if(focus != null) {
                        return MapStatusUpdateFactory.zoomBy(zoom, focus);
                    }
                }
                return MapStatusUpdateFactory.zoomBy(zoom);
            } else if("zoomIn".equalsIgnoreCase(type)) {
                return MapStatusUpdateFactory.zoomIn();
            } else if("zoomOut".equalsIgnoreCase(type)) {
                return MapStatusUpdateFactory.zoomOut();
            } else if("zoomTo".equalsIgnoreCase(type)) {
                return MapStatusUpdateFactory.zoomTo(object.getFloatValue("zoom"));
            } else {
                return null;
            }
        } else {
            return null;
        }
    }

    /**
     * Returns null when the object or its "image" key is absent. Scaling happens only when both
     * sizes are present and positive as integers, yet the float values are what get converted. So
     * imageWidth 0.5 reads as 0 and skips scaling, while 24 at density 3 scales to 72 px.
     */
    public static BitmapDescriptor convertToBitmapDescriptor(final JSONObject object) {
        if(object != null && object.containsKey("image")) {

            if(object.containsKey("imageWidth")
                    && object.containsKey("imageHeight")
                    && object.getIntValue("imageWidth") > 0
                    && object.getIntValue("imageHeight") > 0) {
                return BitmapDescriptorFactory
                        .fromBitmap(ConvertUtil.imageScale(ConvertUtil.convertToBitmap(object.getString("image")), dp2px(object.getFloatValue("imageWidth")), dp2px(object.getFloatValue("imageHeight"))));
            } else {
                return BitmapDescriptorFactory.fromBitmap(ConvertUtil.convertToBitmap(object.getString("image")));
            }
        } else {
            return null;
        }
    }

    /**
     * Follows the same size rules as the one-argument form, but the image is decoded before the
     * size check and rotated by degrees in both branches.
     */
    public static BitmapDescriptor convertToBitmapDescriptor(final JSONObject object, float degrees) {
        if(object != null && object.containsKey("image")) {

            Bitmap src = ConvertUtil.convertToBitmap(object.getString("image"));

            if(object.containsKey("imageWidth")
                    && object.containsKey("imageHeight")
                    && object.getIntValue("imageWidth") > 0
                    && object.getIntValue("imageHeight") > 0) {
                return BitmapDescriptorFactory
                    .fromBitmap(ConvertUtil.imageScaleRotate(src, dp2px(object.getFloatValue("imageWidth")), dp2px(object.getFloatValue("imageHeight")), degrees));
            } else {
                return BitmapDescriptorFactory.fromBitmap(ConvertUtil.imageRotate(src, degrees));
            }
        } else {
            return null;
        }
    }

    /**
     * Adds one entry per element, including null for elements without an image, so the list length
     * equals the array size and positions match the input.
     */
    public static ArrayList<BitmapDescriptor> convertToBitmapDescriptors(final JSONArray array) {
        final ArrayList<BitmapDescriptor> result = new ArrayList<>();
        if(array != null && array.size() > 0) {
            for(int i = 0; i < array.size(); i++) {
                result.add(convertToBitmapDescriptor(array.getJSONObject(i)));
            }
        }
        return result;
    }

    /**
     * Draws the "text" string into an ARGB bitmap. Margins sit outside the background box and
     * paddings sit inside it. Left and right padding and margin default to 3 when absent, and
     * these defaults are raw pixels, not dp, because they skip dp2px. Returns null for a null
     * object.
     */
    public static BitmapDescriptor convertTextToBitmapDescriptor(final JSONObject object) {
        if(object != null) {
            sPaint.setTypeface(Typeface.DEFAULT);
            sPaint.setSubpixelText(true);
            sPaint.setAntiAlias(true);
            sPaint.setStrokeWidth(5);
            sPaint.setStrokeCap(Paint.Cap.ROUND);

            // Without "fontSize", the text size is whatever an earlier call or Paint's default
            // left on the shared paint.
            if(object.containsKey("fontSize")) {
                sPaint.setTextSize(sp2px(object.getFloatValue("fontSize")));
            }

            // With centre alignment, the x passed to drawText is the text's horizontal centre,
            // which is why it is offset by sRect.centerX() below.
            sPaint.setTextAlign(Paint.Align.CENTER);

            final int paddingTop = object.containsKey("paddingTop") ? dp2px(object.getFloatValue("paddingTop")) : 0;
            final int paddingBottom = object.containsKey("paddingBottom") ? dp2px(object.getFloatValue("paddingBottom")) : 0;
            final int paddingLeft = object.containsKey("paddingLeft") ? dp2px(object.getFloatValue("paddingLeft")) : 3;
            final int paddingRight = object.containsKey("paddingRight") ? dp2px(object.getFloatValue("paddingRight")) : 3;

            final int marginTop = object.containsKey("marginTop") ? dp2px(object.getFloatValue("marginTop")) : 0;
            final int marginBottom = object.containsKey("marginBottom") ? dp2px(object.getFloatValue("marginBottom")) : 0;
            final int marginLeft = object.containsKey("marginLeft") ? dp2px(object.getFloatValue("marginLeft")) : 3;
            final int marginRight = object.containsKey("marginRight") ? dp2px(object.getFloatValue("marginRight")) : 3;

            float rx = object.containsKey("rx") ? dp2px(object.getFloatValue("rx")) : 0;
            float ry = object.containsKey("ry") ? dp2px(object.getFloatValue("ry")) : 0;
            // "cornerRadius", when present, overrides both rx and ry.
            if(object.containsKey("cornerRadius")) {
                rx = ry = dp2px(object.getFloatValue("cornerRadius"));
            }

            // h is the line height from ascent to descent, and y is the baseline offset that
            // centres the glyphs within h. For example, ascent -30, descent 8, top -32 and bottom
            // 9 give h 38 and y (38-9+32)/2, which is 30.
            final Paint.FontMetrics fontMetrics = sPaint.getFontMetrics();
            final int h = (int) (fontMetrics.descent - fontMetrics.ascent);
            final int y = (int) ((h - fontMetrics.bottom - fontMetrics.top) / 2);

            // A "text" key is required here, since its length is read straight away.
            final String text = object.getString("text");
            sPaint.getTextBounds(text, 0, text.length(), sRect);

            // The width adds all horizontal insets to the measured text width, so 50 px of text
            // with the default insets gives 62 px. The height uses the font's line height rather
            // than the measured bounds, so labels of one font size share a height.
            int width = paddingLeft + paddingRight + marginLeft + marginRight + sRect.width();
            int height = h + paddingTop + paddingBottom + marginTop + marginBottom;

            final Bitmap bitmap = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
            final Canvas canvas = new Canvas(bitmap);

            // Without a backgroundColor the box is transparent.
            if(object.containsKey("backgroundColor")) {
                sPaint.setColor(Color.parseColor(object.getString("backgroundColor")));
            } else {
                sPaint.setColor(Color.TRANSPARENT);
            }

            // The float-coordinate drawRoundRect needs API 21; older devices get square corners
            // and rx and ry are ignored.
            if(Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
                canvas.drawRoundRect(marginLeft, marginTop, width - marginRight, height - marginBottom, rx, ry, sPaint);
            } else {
                canvas.drawRect(marginLeft, marginTop, width - marginRight, height - marginBottom, sPaint);
            }

            // Without a fontColor the text is black.
            if(object.containsKey("fontColor")) {
                sPaint.setColor(Color.parseColor(object.getString("fontColor")));
            } else {
                sPaint.setColor(Color.BLACK);
            }

            // The baseline is placed y below the top of the padded area, so the text sits
            // vertically centred within line height h.
            canvas.drawText(text,  marginLeft + paddingLeft + sRect.centerX(), marginTop + paddingTop + y, sPaint);
            return BitmapDescriptorFactory.fromBitmap(bitmap);
        } else {
            return null;
        }
    }

    /**
     * A null object gives a 0-width black stroke. Otherwise strokeWidth is read in dp, and "color"
     * must be a string that Color.parseColor accepts, such as "#FF0000".
     */
    public static Stroke convertToStroke(final JSONObject object) {
        int strokeWidth = 0;
        int color = Color.BLACK;

        if(object != null) {
            strokeWidth = dp2px(object.getIntValue("strokeWidth"));
            color = Color.parseColor(object.getString("color"));
        }

        return new Stroke(strokeWidth, color);
    }

    /**
     * The anchor defaults to the icon centre (0.5, 0.5) unless both anchorU and anchorV are given.
     */
    public static MarkerOptions convertToMarkerOptions(final JSONObject object) {
        final MarkerOptions options = new MarkerOptions();
        if(object != null) {
            if(object.containsKey("alpha")) {
                options.alpha(object.getFloatValue("alpha"));
            }
            if(object.containsKey("anchorU") && object.containsKey("anchorV")) {
                options.anchor(object.getFloatValue("anchorU"), object.getFloatValue("anchorV"));
            } else {
                options.anchor(0.5f, 0.5f);
            }
            if(object.containsKey("draggable")) {
                options.draggable(object.getBooleanValue("draggable"));
            }
            if(object.containsKey("icon")) {
                options.icon(convertToBitmapDescriptor(object.getJSONObject("icon")));
            }
            if(object.containsKey("icons")) {
                options.icons(convertToBitmapDescriptors(object.getJSONArray("icons")));
            }
            // "text" is applied after "icon", so when both keys are present the rendered text
            // label replaces the image icon.
            if(object.containsKey("text")) {
                options.icon(convertTextToBitmapDescriptor(object.getJSONObject("text")));
            }
            if(object.containsKey("period")) {
                options.period(object.getIntValue("period"));
            }
            if(object.containsKey("position")) {
                options.position(convertToLatLng(object.getJSONObject("position")));
            }
            if(object.containsKey("rotate")) {
                options.rotate(object.getFloatValue("rotate"));
            }
            if(object.containsKey("title")) {
                options.title(object.getString("title"));
            }
            if(object.containsKey("visible")) {
                options.visible(object.getBooleanValue("visible"));
            }
            if(object.containsKey("zIndex")) {
                options.zIndex(object.getIntValue("zIndex"));
            }
        }
        return options;
    }

    /**
     * Each key maps to the matching PolylineOptions setter only when present. textureIndex is
     * turned into an integer list alongside the descriptors built from customTextureList, and
     * colour strings must suit Color.parseColor.
     */
    public static PolylineOptions convertToPolylineOptions(final JSONObject object) {
        final PolylineOptions options = new PolylineOptions();
        if(object != null) {

            if(object.containsKey("points")) {
                options.points(convertToLatLngs(object.getJSONArray("points")));
            }

            if(object.containsKey("color")) {
                options.color(Color.parseColor(object.getString("color")));
            }

            if(object.containsKey("customTexture")) {
                options.customTexture(convertToBitmapDescriptor(object.getJSONObject("customTexture")));
            }

            if(object.containsKey("textureIndex")) {
                options.textureIndex(convertToIntegerList(object.getJSONArray("textureIndex")));
            }

            if(object.containsKey("customTextureList")) {
                options.customTextureList(convertToBitmapDescriptors(object.getJSONArray("customTextureList")));
            }

            if(object.containsKey("dottedLine")) {
                options.dottedLine(object.getBooleanValue("dottedLine"));
            }

            if(object.containsKey("isGeodesic")) {
                options.isGeodesic(object.getBooleanValue("isGeodesic"));
            }

            if(object.containsKey("visible")) {
                options.visible(object.getBooleanValue("visible"));
            }

            // Width is given in dp and converted to pixels. zIndex is read as an integer.
            if(object.containsKey("width")) {
                options.width(dp2px(object.getIntValue("width")));
            }

            if(object.containsKey("zIndex")) {
                options.zIndex(object.getIntValue("zIndex"));
            }
        }
        return options;
    }

    /**
     * The radius is passed through unconverted, unlike widths, which are dp.
     */
    public static CircleOptions convertToCircleOptions(final JSONObject object) {
        final CircleOptions options = new CircleOptions();
        if(object != null) {

            if(object.containsKey("center")) {
                options.center(convertToLatLng(object.getJSONObject("center")));
            }

            if(object.containsKey("fillColor")) {
                options.fillColor(Color.parseColor(object.getString("fillColor")));
            }

            if(object.containsKey("radius")) {
                options.radius(object.getIntValue("radius"));
            }

            if(object.containsKey("stroke")) {
                options.stroke(convertToStroke(object.getJSONObject("stroke")));
            }

            // The flat strokeColor and strokeWidth pair is applied after "stroke", so it replaces
            // a nested stroke when both are given. Both keys are required.
            if(object.containsKey("strokeColor") && object.containsKey("strokeWidth")) {
                options.stroke(new Stroke(dp2px(object.getIntValue("strokeWidth")), Color.parseColor(object.getString("strokeColor"))));
            }

            if(object.containsKey("visible")) {
                options.visible(object.getBooleanValue("visible"));
            }

            if(object.containsKey("zIndex")) {
                options.zIndex(object.getIntValue("zIndex"));
            }
        }
        return options;
    }

    /**
     * Shares its key handling with convertToCircleOptions, including the rule that the flat
     * strokeColor and strokeWidth pair overrides a nested "stroke".
     */
    public static PolygonOptions convertToPolygonOptions(final JSONObject object) {
        final PolygonOptions options = new PolygonOptions();
        if(object != null) {

            if(object.containsKey("points")) {
                options.points(convertToLatLngs(object.getJSONArray("points")));
            }

            if(object.containsKey("fillColor")) {
                options.fillColor(Color.parseColor(object.getString("fillColor")));
            }

            if(object.containsKey("stroke")) {
                options.stroke(convertToStroke(object.getJSONObject("stroke")));
            }

            if(object.containsKey("strokeColor") && object.containsKey("strokeWidth")) {
                options.stroke(new Stroke(dp2px(object.getIntValue("strokeWidth")), Color.parseColor(object.getString("strokeColor"))));
            }

            if(object.containsKey("visible")) {
                options.visible(object.getBooleanValue("visible"));
            }

            if(object.containsKey("zIndex")) {
                options.zIndex(object.getIntValue("zIndex"));
            }
        }
        return options;
    }

    /**
     * applyDimension returns a float and the cast truncates, so 1.5 dp at density 2.75 (4.125)
     * gives 4, and 0.3 dp at density 3 gives 0.
     */
    public static int dp2px(float dpValue) {
        return (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, dpValue, sDisplayMetrics);
    }

    /**
     * Unlike dp2px, the sp unit also follows the user's font-scale setting, and the result is
     * truncated the same way.
     */
    public static int sp2px(float spValue) {
        return (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_SP, spValue, sDisplayMetrics);
    }
}
