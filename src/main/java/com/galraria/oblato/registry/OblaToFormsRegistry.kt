/*
 * Builds four report-issue forms with the form builder, all sharing one form id. Each is a getter,
 * so every read runs the builder again and yields a fresh form with its own state. Each form lists
 * its components, then an onSubmitted block that reads field values by id and returns the submit
 * result: a ReportIssueRequest wrapping an Issue.Bug, or a SubmissionComplete for the title step.
 * The details form also handles button clicks that add and remove numbered step rows, and its
 * submit reads those rows back by the same ids.
 */
package com.galraria.oblato.registry

import androidx.compose.foundation.layout.Arrangement
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.outlined.Delete
import androidx.compose.material.icons.rounded.Add
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import com.galraria.oblato.features.reporting.Issue
import com.galraria.oblato.features.reporting.ReportIssueRequest
import com.galraria.oblato.features.reporting.ReportIssueResponse
import com.galraria.oblato.foundation.ButtonStyle
import com.galraria.oblato.foundation.components.AnnotatedText
import com.galraria.oblato.foundation.components.ClickEvent
import com.galraria.oblato.foundation.components.HashTextStyle
import com.galraria.oblato.foundation.components.IconButton
import com.galraria.oblato.foundation.components.Link
import com.galraria.oblato.foundation.components.PlainText
import com.galraria.oblato.foundation.components.TextWithLinks
import com.galraria.oblato.foundation.components.asIcon
import com.galraria.oblato.foundation.components.asPlainText
import com.galraria.oblato.foundation.components.groups.ColumnGroup
import com.galraria.oblato.foundation.components.groups.RowGroup
import com.galraria.oblato.foundation.components.selection.DropDownField
import com.galraria.oblato.foundation.components.text.TextField
import com.galraria.oblato.foundation.pages.form.SubmissionComplete
import com.galraria.oblato.foundation.pages.form.form
import com.galraria.oblato.models.tallSpace
import com.galraria.oblato.models.thicknessHorizontalDivider
import com.galraria.oblato.models.wideSpace
import com.galraria.oblato.ui.theme.darkBlue90
import com.galraria.oblato.ui.theme.orange90

/**
 * Every form below sets this as its id.
 */
const val FORM_REPORT_ISSUE = "report_issue_form"
/**
 * Being a getter, this calls form on each access rather than holding one built form.
 */
val ReportIssueForm get() = form {
    id = FORM_REPORT_ISSUE
    components = listOf(
        TextField("issue_title", required = true, placeholder = "Enter a brief title for the issue"),
        TextField("issue_description", required = true, singleLine = false, placeholder = "Enter detailed description of the issue")
    )
    // A missing or non-String title falls back to "Untitled Issue", and a missing description to
    // "". So a title "Crash" with no description gives the bug text "Crash: ".
    onSubmitted = {
        val title = getFieldValue("issue_title") as? String ?: "Untitled Issue"
        val description = getFieldValue("issue_description") as? String ?: ""
        val issue = Issue.Bug(description = "$title: $description")
        ReportIssueRequest(issue = issue)
    }
    onEvent = { _, event ->
        when(event){
            is ReportIssueResponse->{

            }
            else -> {}
        }
    }
}

/**
 * A single step that asks only for the title, under a heading and a hint.
 */
val ReportIssueTitleForm get() = form {
    id = FORM_REPORT_ISSUE
    components = listOf(
        "Title".asPlainText(style = HashTextStyle.TitleLarge),
        "Be specific and imagine you\u2019re asking a question to another person".asPlainText(),
        TextField("issue_title", required = true, label = "Title", placeholder = "Enter a brief title for the issue")
    )
    // Unlike the other forms, this returns a SubmissionComplete carrying the title and this form
    // rather than a request.
    onSubmitted = {
        val title = getFieldValue("issue_title") as? String ?: "Untitled Issue"
        SubmissionComplete(title, this)
    }
    onEvent = {_, _ ->  }
}

val ReportIssueDetailsForm get() = form {
    id = FORM_REPORT_ISSUE
    // Two drop-downs side by side, each option an id from "1" to "4" with a text label. Giving
    // both children weight 1f splits the row into equal halves.
    val priorityRow = RowGroup(
        "priority_severity",
        spacer = wideSpace(8f),
        children = listOf(
            DropDownField("priority", label = "Priority", placeholder = "Priority", options = listOf(PlainText("1", text = "Urgent"), PlainText("2", text = "High"), PlainText("3", text = "Medium"), PlainText("4", text = "Low"))),
            DropDownField("severity", label = "Severity", placeholder = "Severity", options = listOf(PlainText("1", text = "Critical"), PlainText("2", text = "High"), PlainText("3", text = "Medium"), PlainText("4", text = "Low")))
        ),
        childModifier = {
            Modifier.weight(1f)
        }
    )


    // Header for the steps list. Only the title gets weight, so it takes the free width and pushes
    // the add button to the row's end. The button id "add_step" is what onComponentEvent matches.
    val stepsRow = RowGroup(
        "steps_to_reproduce",
        spacer = wideSpace(8f),
        children = listOf(
            "Steps to Reproduce".asPlainText(id = "steps_title", style = HashTextStyle.TitleMedium),
            IconButton("add_step",
                buttonStyle = ButtonStyle.Tertiary,
                icon = asIcon(Icons.Rounded.Add,darkBlue90)
            ),
        ),
        childModifier = {
            if (it.id == "steps_title"){
                Modifier.weight(1f)
            }
            else{
                Modifier
            }
        },
        horizontalArrangement = Arrangement.SpaceBetween,
        verticalAlignment = Alignment.CenterVertically
    )

    // The column id "steps" is what the click handler and onSubmitted fetch with getComponent.
    // Each row and its text field share one id, such as "step_1". Submit relies on this, since it
    // reads a field value for each row's id.
    val stepsColumn = ColumnGroup(
        "steps",
        spacer = tallSpace(4f),
        children = listOf(
            RowGroup(
                "step_1",
                children = listOf(
                    TextField("step_1", true, placeholder = "Step 1"),
                    IconButton("remove_step_1",
                        buttonStyle = ButtonStyle.Tertiary,
                        icon = asIcon(Icons.Outlined.Delete,orange90)
                    )
                ),
                childModifier = {
                    if (it.id.startsWith("step")){
                        // "step_1" matches startsWith("step") but "remove_step_1" does not. So the
                        // text field stretches and the delete button keeps its own width.
                        Modifier.weight(1f)
                    }
                    else{
                        Modifier
                    }
                }
            )
        )
    )

    // The spacer and divider come before the steps header, so they set the steps block apart from
    // the fields above.
    components = listOf(
        "Details".asPlainText(style = HashTextStyle.TitleLarge),
        AnnotatedText(
            text = TextWithLinks(
                "Provide as much detail as possible to help us understand the issue. Learn more",
                listOf(Link(67, 78, "https://example.com/learn-more"))
            )
        ),
        priorityRow,
        TextField("tags", required = false, placeholder = "Enter comma separated tags (optional)",
            label = "Tags"),
        TextField("issue_description", singleLine = false, placeholder = "Enter detailed description of the issue",
            label="Description"),
        tallSpace(4f),
        1f.thicknessHorizontalDivider(),
        stepsRow,
        stepsColumn
    )
    // Only ClickEvents are acted on. Every event, handled or not, is returned unchanged as the
    // handler's result.
    onComponentEvent = { event ->
        if (event is ClickEvent){
            if (event.button.id == "add_step"){
                // The as cast throws if the "steps" component is not a ColumnGroup.
                val steps = getComponent("steps") as ColumnGroup
                // The new number is one past the highest row number shown, so with steps 1 and 3
                // shown the new row, its field and its delete button get ids step_4, step_4 and
                // remove_step_4, even after rows were removed.
                val nextStep = (steps.children.value.maxOfOrNull { it.id.removePrefix("step_").toIntOrNull() ?: 0 } ?: 0) + 1
                // The new row copies the first row's layout, so its ids keep the same pattern and
                // removal and submit find it the same way. A row id that does not parse as a
                // number counts as 0, and an empty column gives step_1.
                val stepRow = RowGroup(
                    "step_$nextStep",
                    children = listOf(
                        TextField("step_$nextStep", true, placeholder = "Step $nextStep"),
                        IconButton("remove_step_$nextStep",
                            buttonStyle = ButtonStyle.Tertiary,
                            icon = asIcon(Icons.Outlined.Delete, orange90)
                        )
                    ),
                    childModifier = {
                        if (it.id.startsWith("step")){
                            Modifier.weight(1f)
                        }
                        else{
                            Modifier
                        }
                    }
                )
                // Appended at the end, so rows keep the order in which they were added.
                steps.add(stepRow)
            }
            else if (event.button.id.startsWith("remove_step_")){
                val steps = getComponent("steps") as ColumnGroup
                // "remove_step_N" -> "step_N", the id of the row to drop
                val id = event.button.id.removePrefix("remove_")
                // Looks the row up by id. A click for a row no longer present is ignored.
                val stepToRemove = steps.children.value.firstOrNull { it.id == id }
                if (stepToRemove != null) {
                    steps.remove(stepToRemove)
                }
            }
        }
        event
    }
    // This form has no issue_title field of its own, so the title falls back to "Untitled Issue"
    // unless getFieldValue returns a String for that id. Tags are split on commas, trimmed, and
    // blanks dropped: " ui, ,crash " gives ["ui", "crash"]. A missing tags value gives an empty
    // list. Steps follow the column's order, and an empty or non-String step becomes "". Priority
    // and severity fall back to "" when unset.
    onSubmitted = {
        val title = getFieldValue("issue_title") as? String ?: "Untitled Issue"
        val description = getFieldValue("issue_description") as? String ?: ""
        val tags = (getFieldValue("tags") as? String).orEmpty().split(",").map { it.trim() }.filter { it.isNotEmpty() }
        val steps = (getComponent("steps") as ColumnGroup).children.value.map { getFieldValue(it.id) as? String ?: "" }
        val issue = Issue.Bug(
            description = "$title: $description", tags = tags, stepsToReproduce = steps,
            priority = getFieldValue("priority") as? String ?: "", severity = getFieldValue("severity") as? String ?: ""
        )
        ReportIssueRequest(issue = issue)
    }
    onEvent = {_, _ ->  }
}

/**
 * Same fields and the same submit as the first form: it reads title and description into a bug
 * request.
 */
val ReportIssueAttachmentsForm get() = form {
    id = FORM_REPORT_ISSUE
    components = listOf(
        TextField("issue_title", required = true, placeholder = "Enter a brief title for the issue"),
        TextField("issue_description", required = true, singleLine = false, placeholder = "Enter detailed description of the issue")
    )
    onSubmitted = {
        val title = getFieldValue("issue_title") as? String ?: "Untitled Issue"
        val description = getFieldValue("issue_description") as? String ?: ""
        val issue = Issue.Bug(description = "$title: $description")
        ReportIssueRequest(issue = issue)
    }
    onEvent = { _, event ->
        when(event){
            is ReportIssueResponse->{

            }
            else -> {}
        }
    }
}
