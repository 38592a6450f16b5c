package oracle.iam.platform.entitymgr.vo;

/**
 * Stand-in for the identity server's search criteria: an attribute equal to a value, where "*" in
 * the value matches any text.
 */
public class SearchCriteria {
    public enum Operator {
        EQUAL
    }

    private final String attribute;
    private final Object value;

    public SearchCriteria(String attribute, Object value, Operator operator) {
        this.attribute = attribute;
        this.value = value;
    }

    public String getAttribute() {
        return attribute;
    }

    public boolean matches(Object candidate) {
        String pattern = "\\Q" + String.valueOf(value).replace("*", "\\E.*\\Q") + "\\E";
        return candidate != null && candidate.toString().matches(pattern);
    }
}
