/*
 * Supplies a protobuf lite builder that starts either from a given message or from a default
 * instance picked by an integer index. The index constructor maps 1 through 23 to message types in
 * this package and in the card authorization package. Any other value, including 0 or a negative,
 * falls back to the card error message.
 */
package app.vehicle;

import app.cardauth.ApduResponse;
import app.cardauth.CardError;
import app.cardauth.CommandResult;
import com.google.protobuf.GeneratedMessageLite;

public final class MessageBuilder extends GeneratedMessageLite.Builder {
    // Picks the default instance of the message type identified by the given index
    private static GeneratedMessageLite defaultInstanceFor(int i) {
        // For example, 8 gives the EventHeader default, 19 gives the AdviceMessage default, and 23
        // gives the AxleWeight default.
        switch (i) {
            case 1:
                return ApduResponse.defaultInstance();
            case 2:
                return CommandResult.defaultInstance();
            case 3:
                return VehicleState.defaultInstance();
            case 4:
                return ContentContainer.defaultInstance();
            case 5:
                return Weather.defaultInstance();
            case 6:
                return ErrorInfo.defaultInstance();
            case 7:
                return Speed.defaultInstance();
            case 8:
                return EventHeader.defaultInstance();
            case 9:
                return LaneInfo.defaultInstance();
            case 10:
                return LocationPath.getDefaultInstance();
            case 11:
                return Maneuver.getDefaultInstance();
            case 12:
                return OvertakingInfo.defaultInstance();
            case 13:
                return WeatherConditions.defaultInstance();
            case 14:
                return PriorityContainer.defaultInstance();
            case 15:
                return RoadConfiguration.defaultInstance();
            case 16:
                return SensorInfo.defaultInstance();
            case 17:
                return SpeedInfo.defaultInstance();
            case 18:
                return ZoneInfo.defaultInstance();
            case 19:
                return AdviceMessage.getDefaultInstance();
            case 20:
                return TrafficLightStateInformation.defaultInstance();
            case 21:
                return TimingInformation.getDefaultInstance();
            case 22:
                return AxleWeightReport.getDefaultInstance();
            case 23:
                return AxleWeight.getDefaultInstance();
            // An index outside 1 to 23 ends up here instead of throwing.
            default:
                return CardError.defaultInstance();
        }
    }

    /**
     * Starts from the supplied message as it is, without the index lookup.
     */
    public MessageBuilder(GeneratedMessageLite generatedMessageLite) {
        super(generatedMessageLite);
    }

    /**
     * The index is resolved inside the super call's argument, because the superclass constructor
     * call must be the first statement.
     */
    public MessageBuilder(int i) {
        super(defaultInstanceFor(i));
    }
}
