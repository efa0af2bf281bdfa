/*
 * Holds one static helper that scans a map of questions once; the class cannot be instantiated.
 */
package com.renravik.drivers.questionnaire;

import com.renravik.drivers.model.Question;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

/// Finds the questions of a questionnaire that carry any of the given tags.
final class TagLookup {
    private TagLookup() {
    }

    /// The ids, in map order, of the questions whose tags hold at least one of the given tags.
    static List<Long> findIdsByTags(Map<Long, Question> elements, String... tags) {
        List<Long> ids = new ArrayList<>();
        for (Map.Entry<Long, Question> entry : elements.entrySet()) {
            // Null questions and questions without a tag list are skipped.
            List<String> questionTags = entry.getValue() != null ? entry.getValue().getTags() : null;
            if (questionTags == null) {
                continue;
            }
            // The break adds each id at most once: tags a and b against a question tagged [a, b]
            // give one id. With no tags passed, the result is empty.
            for (String tag : tags) {
                if (questionTags.contains(tag)) {
                    ids.add(entry.getKey());
                    break;
                }
            }
        }
        return ids;
    }
}
