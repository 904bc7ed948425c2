package duplication;

import org.jetbrains.annotations.Nullable;

public interface TrackingAccess {

    @Nullable
    TrackingData getTrackingData();

    void setTrackingData(@Nullable TrackingData trackingData);
}
