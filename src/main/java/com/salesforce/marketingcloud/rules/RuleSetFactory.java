/*
 * Builds an immutable RuleSet from JSON and writes it back, with only the name required. Dates,
 * rules and outcomes are handled by three shared helper instances, and both fromJson and
 * JsonRuleSet.toJson use them, so reading and writing follow the same format. Optional fields that
 * are absent become null rather than empty values.
 */
package com.salesforce.marketingcloud.rules;

import com.salesforce.marketingcloud.json.JsonParsers;

import java.util.Date;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Reads and writes a {@link RuleSet} as {"name", "description", "date", "rules": [..],
 * "outcomes": [..]}. The name is required; the date is ISO 8601 UTC text. Rules and outcomes go
 * through RuleSet's serializers, so a bad entry is logged and left out.
 */
final class RuleSetFactory {

  /**
   * One instance of each helper serves every parse and every write in this class.
   */
  private static final RuleSet.RuleSerializer RULES = new RuleSet.RuleSerializer();
  private static final RuleSet.OutcomeSerializer OUTCOMES = new RuleSet.OutcomeSerializer();
  private static final JsonParsers.DateParser DATES = new JsonParsers.DateParser();

  private RuleSetFactory() {
  }

  static RuleSet fromJson(JSONObject json) throws JSONException {
    String name = json.getString("name");
    // The null fallback keeps an absent description as null, so toJson can leave the key out
    // instead of writing an empty string.
    String description = json.optString("description", null);
    // The date is parsed only when the key is present and not JSON null, so "date": null gives a
    // null Date and never reaches the parser.
    Date date = json.has("date") && !json.isNull("date") ? DATES.parse(json, "date") : null;
    // An absent "rules" or "outcomes" key yields a null list, not an empty one, so callers of
    // getRules and getOutcomes must handle null.
    List<Rule> rules = json.has("rules") ? RULES.readRules(json, "rules") : null;
    List<Outcome> outcomes = json.has("outcomes") ? OUTCOMES.readOutcomes(json, "outcomes") : null;
    return new JsonRuleSet(name, description, date, rules, outcomes);
  }

  private static final class JsonRuleSet extends RuleSet {
    private final String name;
    private final String description;
    private final Date date;
    private final List<Rule> rules;
    private final List<Outcome> outcomes;

    JsonRuleSet(String name, String description, Date date, List<Rule> rules, List<Outcome> outcomes) {
      this.name = name;
      this.description = description;
      this.date = date;
      this.rules = rules;
      this.outcomes = outcomes;
    }

    @Override public String getName() {
      return name;
    }

    @Override public String getDescription() {
      return description;
    }

    @Override public Date getDate() {
      return date;
    }

    @Override public List<Rule> getRules() {
      return rules;
    }

    @Override public List<Outcome> getOutcomes() {
      return outcomes;
    }

    /**
     * Only the name and description puts sit inside the try. The three helper writes follow it
     * outside any try, and this method declares no exception, so those calls throw no checked
     * JSONException.
     */
    @Override public JSONObject toJson() {
      JSONObject json = new JSONObject();
      try {
        json.put("name", name);
        if (description != null) {
          json.put("description", description);
        }
      } catch (JSONException ignored) {
      }
      DATES.write(json, "date", date);
      RULES.writeRules(json, "rules", rules);
      OUTCOMES.writeOutcomes(json, "outcomes", outcomes);
      return json;
    }

    /**
     * Leaves out description and date; it is meant for logs, not for serialising.
     */
    @Override public String toString() {
      return "RuleSet{" + name + ", rules=" + rules + ", outcomes=" + outcomes + "}";
    }
  }
}
