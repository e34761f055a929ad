/*
 * Animates a Baidu map marker along a path by precomputing one position and heading per 32 ms
 * frame and replaying them on an Android Handler. setPoint or setPoints first halts any running
 * move, clears the frame list and resets the index. They then divide the path length by the frame
 * count for the duration to get a step length, and fill mSportNodes segment by segment.
 * startSmoothMove posts this Runnable, and run() moves the marker to the next node and reposts
 * itself until the list is used up; stopMove cancels pending posts but keeps the index.
 */
package com.velrotor.baidumap.mapview.overlay.marker;

import android.os.Handler;

import com.baidu.mapapi.map.BaiduMap;
import com.baidu.mapapi.map.Marker;
import com.baidu.mapapi.model.LatLng;

import java.util.ArrayList;
import java.util.List;

public class BaiduMapMoveMarker implements Runnable {

    /**
     * One animation frame: the marker's position and its heading in degrees, with north 0, east
     * -90 and west 90.
     */
    static class BMKSportNode {
        public LatLng latLng;
        public float rotate;

        public BMKSportNode() {

        }

        public BMKSportNode(LatLng latLng, float rotate) {
            this.latLng = latLng;
            this.rotate = rotate;
        }
    }

    private static final int TIME_INTERVAL = 32; // 每帧间隔(ms)

    private BaiduMap mBaiduMap = null;
    private Marker mMarker = null;

    private List<BMKSportNode> mSportNodes = null;
    private Handler mHandler = null;
    private int mDuration = 1;
    /**
     * Only setPoint and setPoints reset this, so starting again after stopMove resumes mid-path.
     */
    private int mCurrentIndex = 0;
    private double mDistance = 0.00005; // 每32ms移动的坐标单位
    public boolean enableRotate = true;// 是否随移动方向旋转

    public BaiduMapMoveMarker(BaiduMap baiduMap, Marker marker) {
        this.mBaiduMap = baiduMap;
        this.mMarker = marker;

        mSportNodes = new ArrayList<>();
        // The no-argument Handler binds to the Looper of the constructing thread, so this object
        // must be built on a thread with a Looper, and run() executes there.
        mHandler = new Handler();
    }

    /**
     * Animates from the marker's current position to lastPoint; with a null marker or lastPoint
     * the list stays empty and a start moves nothing. A duration of 0 still gives one frame,
     * because -1 / 32 truncates to 0 in Java.
     */
    public void setPoint(LatLng lastPoint, int duration) {
        stopMove();  // 先停止运动
        mSportNodes.clear();
        mCurrentIndex = 0;
        if (mMarker != null && lastPoint != null) {
            List<LatLng> points = new ArrayList<>();
            points.add(mMarker.getPosition());
            points.add(lastPoint);
            // Number of frames, rounded up. duration is in seconds: 2 gives (2000-1)/32+1 = 63
            // frames.
            int frameCount = (duration * 1000 - 1) / TIME_INTERVAL + 1;
            mDistance = calculateDistance(points) / frameCount;
            calculateAnimationPoint(points);
        }
        mDuration = duration;
    }

    public void setPoints(List<LatLng> points, int duration) {
        stopMove(); // 先停止运动
        mSportNodes.clear();
        mCurrentIndex = 0;
        // Only lists of more than two points build frames; a two-point list leaves mSportNodes
        // empty.
        if (points != null && points.size() > 2) {
            int frameCount = (duration * 1000 - 1) / TIME_INTERVAL + 1;
            mDistance = calculateDistance(points) / frameCount;
            calculateAnimationPoint(points);
        }
        mDuration = duration;
    }

    public void startSmoothMove() { // 开始运动
        mHandler.post(this);
    }

    public void stopMove() { // 停止运动
        mHandler.removeCallbacks(this);
    }

    @Override
    public void run() {
        if (mCurrentIndex < mSportNodes.size()) {
            BMKSportNode node = mSportNodes.get(mCurrentIndex);
            mMarker.setPosition(node.latLng);
            if (enableRotate) {
                // The map's rotation is read fresh each frame, so rotating the map mid-move
                // changes the marker's rotation on the next frame.
                mMarker.setRotate(node.rotate + mBaiduMap.getMapStatus().rotate);
            }
            mCurrentIndex++;
            mHandler.postDelayed(this, TIME_INTERVAL);
        } else {
            mHandler.removeCallbacks(this);
        }

    }

    /**
     * 计算总长度
     *
     * @param points 点列表
     * @return 总长度
     */
    private double calculateDistance(List<LatLng> points) {
        // Sums straight-line lengths in raw degrees, not metres: (0,0) to (lat 3, lon 4) gives 5;
        // fewer than two points give 0.
        double totalDis = 0;
        for (int i = 0; i < points.size() - 1; i++) {
            // 直角三角形的两条直角边
            double disY = points.get(i + 1).latitude - points.get(i).latitude;
            double disX = points.get(i + 1).longitude - points.get(i).longitude;
            // 求出斜边
            totalDis += Math.sqrt((disX) * (disX) + (disY) * (disY));
        }
        return totalDis;
    }

    /**
     * 计算动画经过的各个点
     *
     * @param points 点列表
     */
    private void calculateAnimationPoint(List<LatLng> points) {
        for (int i = 0; i < points.size() - 1; i++) {
            LatLng point1 = points.get(i);
            LatLng point2 = points.get(i + 1);
            if (point1.latitude == point2.latitude
                    && point1.longitude == point2.longitude) {
                continue;
            }
            float rotate = (float) getAngle(point1, point2); // 方向
            // The loop below records point1 again on its first pass, so each segment start shows
            // for two frames; point2 is added only as the next segment's start.
            mSportNodes.add(new BMKSportNode(point1, rotate));
            double slope = getSlope(point1, point2); // 斜率
            // 起点是否在终点的东侧/北侧
            boolean isStartEast = false;
            boolean isStartNorth = false;
            LatLng tempPoint = null;
            // 判断是上行还是下行
            if (point1.latitude > point2.latitude) {
                isStartNorth = true;
            }
            if (point1.longitude > point2.longitude) {
                isStartEast = true;
            }
            double intercept = getInterception(slope, point1); // 截距
            double xMoveDistance = isStartEast ? getXMoveDistance(slope)
                    : -1 * getXMoveDistance(slope);
            double yMoveDistance = isStartNorth ? getYMoveDistance(slope) : -1
                    * getYMoveDistance(slope);
            // The loop ends as soon as either coordinate crosses point2's value in its direction
            // of travel; for a start north or east of point2, reaching it is enough.
            double tempLatitude = point1.latitude;
            double tempLongitude = point1.longitude;
            // Steps until the point passes point2 on both axes.
            while ((tempLatitude > point2.latitude) == isStartNorth
                    && (tempLongitude > point2.longitude) == isStartEast) {
                // Vertical and horizontal segments step one axis by mDistance; a diagonal steps
                // latitude only and derives longitude from lat = slope × lon + intercept.
                if (slope == Double.MAX_VALUE) {
                    tempPoint = new LatLng(tempLatitude, tempLongitude);
                    tempLatitude -= yMoveDistance;
                } else if (slope == 0) {
                    tempPoint = new LatLng(tempLatitude, tempLongitude);
                    tempLongitude -= xMoveDistance;
                } else {
                    tempPoint = new LatLng(tempLatitude, (tempLatitude - intercept) / slope);
                    tempLatitude -= yMoveDistance;
                }
                if (tempPoint.latitude != 0 || tempPoint.longitude != 0)
                    mSportNodes.add(new BMKSportNode(tempPoint, rotate));
            }
        }
    }

    /**
     * 计算每次X方向的移动距离
     */
    private double getXMoveDistance(double slope) {
        if (slope == Double.MAX_VALUE || slope == 0) {
            return mDistance;
        }
        // Reduces to mDistance / sqrt(1 + m²), the longitude share of one step; with m = 3 that is
        // about 0.316 × mDistance.
        return Math.abs((mDistance / slope) / Math.sqrt(1 / (slope * slope)
                + 1));
    }

    /**
     * 计算每次Y方向的移动距离
     */
    private double getYMoveDistance(double slope) {
        // 斜率不存在或为0时是一条直线
        if (slope == Double.MAX_VALUE || slope == 0) {
            return mDistance;
        }
        // Latitude share of a step of length mDistance along the slope: mDistance*|m|/sqrt(1+m²).
        // With m = 1, each axis gets about 0.707 × mDistance.
        return Math.abs((mDistance * slope) / Math.sqrt(1 + slope * slope));
    }

    /**
     * 计算角度
     */
    private double getAngle(LatLng point1, LatLng point2) {
        // Example: from (lat 0, lon 0) to (lat 1, lon -1) the slope is -1 and the longitude falls,
        // so 180 is added: atan gives -45, and -45 + 180 - 90 = 45, halfway between north and
        // west.
        double slope = getSlope(point1, point2);
        // 斜率不存在（竖直方向）
        if (slope == Double.MAX_VALUE) {
            if (point2.latitude > point1.latitude) return 0;
            else return 180.0;
        }
        // 斜率为0（水平方向）
        if (slope == 0) {
            if (point2.longitude > point1.longitude) {
                return -90.0;
            } else {
                return 90.0;
            }
        }
        float deltAngle = 0;
        // dLat × slope has the sign of the longitude change, so the 180 offset applies exactly
        // when the segment heads west.
        if ((point2.latitude - point1.latitude) * slope < 0) {
            deltAngle = 180;
        }
        double angle = Math.atan(slope);
        angle = angle / Math.PI * 180;
        return angle + deltAngle - 90;
    }

    /**
     * 获得截距
     */
    private double getInterception(double slope, LatLng point) {
        // Gives b in lat = slope × lon + b; slope 2 through (lat 3, lon 1) gives b = 1.
        return point.latitude - slope * point.longitude;
    }

    /**
     * 计算斜率
     */
    private double getSlope(LatLng point1, LatLng point2) {
        // Equal longitudes return Double.MAX_VALUE as a vertical flag, which callers test by
        // equality instead of dividing by zero.
        if (point2.longitude == point1.longitude) {
            return Double.MAX_VALUE;
        } else {
            return (point2.latitude - point1.latitude) / (point2.longitude - point1.longitude);
        }
    }
}
