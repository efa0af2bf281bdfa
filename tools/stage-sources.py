#!/usr/bin/env python3
"""Copies the sources that excluded-sources.txt does not name into the build's own source folder, so
that an excluded file is neither compiled nor seen by javac or kotlinc.

Usage: tools/stage-sources.py ROOT OUT   (ROOT holds src/main/java and excluded-sources.txt)
"""
import os
import shutil
import sys

root, out = sys.argv[1], sys.argv[2]
src = os.path.join(root, "src", "main", "java")
excluded = set()
for line in open(os.path.join(root, "excluded-sources.txt"), encoding="utf-8"):
    line = line.split("#")[0].strip()
    if line:
        excluded.add(line)
wanted = set()
for base, _, files in os.walk(src):
    for f in files:
        rel = os.path.relpath(os.path.join(base, f), root)
        if rel not in excluded:
            wanted.add(os.path.relpath(os.path.join(base, f), src))
for base, _, files in os.walk(out):
    for f in files:
        rel = os.path.relpath(os.path.join(base, f), out)
        if rel not in wanted:
            os.remove(os.path.join(base, f))
for rel in wanted:
    source, target = os.path.join(src, rel), os.path.join(out, rel)
    if not os.path.exists(target) or os.path.getmtime(target) < os.path.getmtime(source) \
            or os.path.getsize(target) != os.path.getsize(source):
        os.makedirs(os.path.dirname(target), exist_ok=True)
        shutil.copy2(source, target)
print(f"{len(wanted)} sources staged, {len(excluded)} excluded")
