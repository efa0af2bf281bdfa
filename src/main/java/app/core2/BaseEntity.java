/*
 * Abstract base that gives subclasses AppCompatActivity and adds no members.
 */
package app.core2;

import androidx.appcompat.app.AppCompatActivity;

public abstract class BaseEntity extends AppCompatActivity {
}
