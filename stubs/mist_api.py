#!/usr/bin/env python3
"""Stand-in for the MIST web API, which can't be had here: a small working server on Python's
standard library that answers the two requests the app makes, from a JSON data file.

  GET /menu                -> {"Menu": [every menu]}
  GET /subMenu?menu_id=N   -> {"Submenu": [the sub menus whose menu_id is N]}

Usage: python3 stubs/mist_api.py [PORT] [DATA_FILE]   (defaults: 8080, mist_api.json beside this file)
"""
import json
import os
import sys
from http.server import BaseHTTPRequestHandler, ThreadingHTTPServer
from urllib.parse import parse_qs, urlparse


def make_handler(data):
    class Handler(BaseHTTPRequestHandler):
        def do_GET(self):
            url = urlparse(self.path)
            if url.path == "/menu":
                reply = {"Menu": data["Menu"]}
            elif url.path == "/subMenu":
                menu_id = parse_qs(url.query).get("menu_id", [None])[0]
                reply = {"Submenu": [s for s in data["Submenu"] if s["menu_id"] == menu_id]}
            else:
                self.send_error(404)
                return
            body = json.dumps(reply).encode("utf-8")
            self.send_response(200)
            self.send_header("Content-Type", "application/json; charset=utf-8")
            self.send_header("Content-Length", str(len(body)))
            self.end_headers()
            self.wfile.write(body)

    return Handler


def main():
    port = int(sys.argv[1]) if len(sys.argv) > 1 else 8080
    data_file = sys.argv[2] if len(sys.argv) > 2 else os.path.join(os.path.dirname(os.path.abspath(__file__)), "mist_api.json")
    with open(data_file, encoding="utf-8") as f:
        data = json.load(f)
    server = ThreadingHTTPServer(("127.0.0.1", port), make_handler(data))
    print("MIST API stand-in on http://localhost:%d/ serving %s" % (port, data_file), flush=True)
    server.serve_forever()


if __name__ == "__main__":
    main()
