package app.location;

public class LocationResult {
    @Override
    public String toString() {
        return "lng=" + longitude + ",lat=" + latitude
                + ",cityCode=" + cityCode + ",cityName=" + cityName
                + ",address=" + address;
    }

    public String  cityCode;
    public String province;
    public String cityName;
    public String district;
    public double  longitude;
    public double  latitude;
    public String street;
    public String address;
    public double  accuracy;
}
