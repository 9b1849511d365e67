#!/usr/bin/env python3
"""Jetify the classes of the AARs that still name the old support library (SmartRefreshLayout 2.x is published
that way; an Android build runs Jetifier on it). Usage: jetify.py <classes dir> <package dir>...
Rewrites the class names in each class file's constant pool to their AndroidX names; running it again changes nothing."""
import os
import struct
import sys

MAP = [
    ('android/support/annotation/', 'androidx/annotation/'),
    ('android/support/design/widget/AppBarLayout', 'com/google/android/material/appbar/AppBarLayout'),
    ('android/support/design/widget/CoordinatorLayout', 'androidx/coordinatorlayout/widget/CoordinatorLayout'),
    ('android/support/v4/app/', 'androidx/fragment/app/'),
    ('android/support/v4/content/', 'androidx/core/content/'),
    ('android/support/v4/view/ViewPager', 'androidx/viewpager/widget/ViewPager'),
    ('android/support/v4/view/', 'androidx/core/view/'),
    ('android/support/v4/widget/', 'androidx/core/widget/'),
    ('android/support/v7/widget/RecyclerView', 'androidx/recyclerview/widget/RecyclerView'),
]
SIZES = {3: 4, 4: 4, 5: 8, 6: 8, 7: 2, 8: 2, 9: 4, 10: 4, 11: 4, 12: 4, 15: 3, 16: 2, 17: 4, 18: 4, 19: 2, 20: 2}


def jetify(data):
    count = struct.unpack('>H', data[8:10])[0]
    out, i, n, changed = bytearray(data[:10]), 10, 1, False
    while n < count:
        tag = data[i]
        if tag == 1:
            length = struct.unpack('>H', data[i + 1:i + 3])[0]
            text = data[i + 3:i + 3 + length]
            raw = text
            for old, repl in MAP:
                raw = raw.replace(old.encode(), repl.encode())
            changed |= raw != text
            out += bytes([1]) + struct.pack('>H', len(raw)) + raw
            i += 3 + length
        else:
            size = SIZES[tag]
            out += data[i:i + 1 + size]
            i += 1 + size
        n += 2 if tag in (5, 6) else 1
    return bytes(out + data[i:]) if changed else None


root = sys.argv[1]
for pkg in sys.argv[2:]:
    for dirpath, _, files in os.walk(os.path.join(root, pkg)):
        for name in files:
            if name.endswith('.class'):
                path = os.path.join(dirpath, name)
                with open(path, 'rb') as f:
                    new = jetify(f.read())
                if new:
                    with open(path, 'wb') as f:
                        f.write(new)
